/*
 * Screen for adding or editing an address: contact name, phone, a province, city and district
 * chosen from a three-level picker, the street address and a default flag. When the intent carries
 * an addrId, the form is prefilled from the passed AddressBean.Address and that id is sent with
 * the save. The picker data is parsed once from area.json in assets into parallel lists, names for
 * display and beans holding area codes, all indexed by the same picker positions. Saving validates
 * the fields in order and calls AddressModel.saveAddress. When opened with type order, it also
 * returns the saved address to the caller with result code 100 before finishing.
 */
package com.torvavik.artstation.main.mine.setting.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.setting.bean.AddressBean;
import com.torvavik.artstation.main.mine.setting.bean.JsonBean;
import com.torvavik.artstation.main.mine.setting.model.AddressModel;
import com.torvavik.artstation.main.mine.setting.model.AddressModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.GetJsonDataUtil;
import com.torvavik.artstation.util.KeyboardUtils;
import com.torvavik.artstation.util.LogUtils;
import com.torvavik.artstation.util.RegexUtils;
import com.torvavik.artstation.view.ClearEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AddAddressActivity extends BaseAppcompatActivity {

    private Button cancel;
    private ClearEditText clearEditTextName;
    private ClearEditText clearEditTextPhone;
    private EditText editTextSs;
    private EditText editTextAddress;
    private Switch switchAddress;
    private TextView tvUse;
    /**
     * Backend for saveAddress; after a successful save it is also asked for the id of the saved
     * address.
     */
    private AddressModel addressModel;
    //Dialog对象
    private Dialog dialog;
    //地址浏览页传过来的类型，以及地址的地区编码
    private String type, cityCode, provinceCode, districtCode, districtName, addrId;
    //选择器参数
    private ArrayList<ArrayList<JsonBean.CityBean>> cityBeanList = new ArrayList<>();//用于保存城市id
    /**
     * Parallel to options3Items, with the same province, city and district nesting, but it holds
     * area beans so a picked position yields a district code; cityBeanList plays the same role for
     * options2Items.
     */
    private ArrayList<ArrayList<ArrayList<JsonBean.CityBean.AreaBean>>> areaBeanList = new ArrayList<>();//用于保存地区id
    /**
     * First picker level; its JsonBean entries supply both the shown province name and the
     * province code.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Names and codes are set either from the edited address in initData or from the picker, and
     * all of them are sent together on save.
     */
    private String provinceName;
    private String cityName;
    private String contactName;
    private String contactPhone;
    private String address;
    private TextView tvTitle;
    /**
     * Default flag sent on save: y when the switch is on, n otherwise; a new address starts with
     * n.
     */
    private String defaultFlag = "n";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // Views and the model must exist before initData fills them, and initData builds the
        // picker lists before any listener can open the picker.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        clearEditTextName = findViewById(R.id.clear_edittext_name);
        clearEditTextPhone = findViewById(R.id.clear_edittext_phone);
        editTextSs = findViewById(R.id.edittext_ss);
        editTextAddress = findViewById(R.id.edittext_address);
        switchAddress = findViewById(R.id.switch_address);
        tvUse = findViewById(R.id.tv_use);
        addressModel = new AddressModelImpl();
        // Loading dialog created once here; saveAddress shows it and both save callbacks dismiss
        // it.
        dialog = DialogUtils.showDialogForLoading(this);
    }

    private void initData() {
        type = getIntent().getStringExtra("type");
        // A non-empty addrId switches the screen into editing mode below and is passed through to
        // the save.
        addrId = getIntent().getStringExtra("addrId");
        tvTitle.setText(getString(R.string.add));
        // From the address-management page the action button gets save text; other callers keep
        // the layout text.
        if ("manage".equals(type)) {
            //从地址管理页面跳转进来
            tvUse.setText("保存");
        }
        //禁掉该控件的功能
        editTextSs.clearFocus();
        // The region field only triggers the picker; hiding its cursor keeps it from looking like
        // a typing field, and its click listener opens the picker.
        editTextSs.setCursorVisible(false);
        //进行修改地址的逻辑
        if (!TextUtils.isEmpty(addrId)) {
            // In editing mode the caller must also pass the address parcelable; its codes and
            // names are copied into the fields, so saving without reopening the picker still sends
            // the stored region.
            AddressBean.Address address = getIntent().getParcelableExtra("address");
            clearEditTextName.setText(address.getContactName());
            clearEditTextPhone.setText(address.getContactPhone());
            editTextSs.setText(address.getProvinceName() + "  " + address.getCityName() + "  " + address.getDistrictName());
            editTextAddress.setText(address.getAddress());
            // The switch is set before initListener attaches its listener, so the listener does
            // not run here and defaultFlag is copied explicitly at the end.
            if ("y".equals(address.getDefaultFlag())) {
                switchAddress.setChecked(true);
            } else {
                switchAddress.setChecked(false);
            }
            provinceCode = address.getProvinceCode();
            provinceName = address.getProvinceName();
            cityCode = address.getCityCode();
            cityName = address.getCityName();
            districtCode = address.getDistrictCode();
            districtName = address.getDistrictName();
            defaultFlag = address.getDefaultFlag();
        }
        initJsonData();
    }


    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });
        switchAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    defaultFlag = "y";
                } else {
                    defaultFlag = "n";
                }
            }
        });
        editTextSs.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                KeyboardUtils.hideKeyboard(v);
                showPickerView();
            }
        });
        tvUse.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                contactName = clearEditTextName.getText().toString().trim();
                contactPhone = clearEditTextPhone.getText().toString().trim();
                // area is only checked for emptiness; the codes sent are the ones held in the
                // fields, not parsed from this text.
                String area = editTextSs.getText().toString().trim();
                address = editTextAddress.getText().toString().trim();
                // Checks stop at the first failure, each showing one toast: name, phone present,
                // phone format through RegexUtils.isMobileSimple, region chosen, street address;
                // saveAddress runs only when all of them pass.
                if (TextUtils.isEmpty(contactName)) {
                    showToast("请输入姓名");
                    return;
                } else if (TextUtils.isEmpty(contactPhone)) {
                    showToast("请输入联系方式");
                    return;
                }else if(!RegexUtils.isMobileSimple(contactPhone)){
                    showToast("联系方式格式不对");
                    return;
                } else if (TextUtils.isEmpty(area)) {
                    showToast("请选择省市区");
                    return;
                } else if (TextUtils.isEmpty(address)) {
                    showToast("请输入详细地址");
                    return;
                }
                saveAddress();
            }
        });
    }

    public void saveAddress() {
        dialog.show();
        // The arguments are positional, so keep their order aligned with AddressModel.saveAddress
        // when adding fields.
        addressModel.saveAddress(addrId, address, cityCode, cityName, contactName, contactPhone, defaultFlag, districtCode, districtName, provinceCode, provinceName, new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {
                dialog.dismiss();
                showToast(msg);
                // Read after success so the model can report the saved address id; it is used only
                // for the order caller.
                int mAddrId = addressModel.getAddrId();
                // For an order caller the address text has no separators, e.g. province A, city B,
                // district C and street D give ABCD, unlike the two-space region field; other
                // callers just see the screen close.
                if ("order".equals(type)) {
                    Intent intent = getIntent();
                    intent.putExtra("addrId", mAddrId);
                    intent.putExtra("address", provinceName + cityName + districtName + address);
                    intent.putExtra("contactName", contactName);
                    intent.putExtra("contactPhone", contactPhone);
                    setResult(100, intent);
                }
                exitActivity();
            }

            @Override
            public void onFail(String error) {
                // On failure the form stays open with its input, so the user can retry.
                dialog.dismiss();
                showToast(error);
            }
        });
    }

    private void showPickerView() {// 弹出选择器

        // The three positions index the name lists and the parallel bean lists the same way, which
        // works only because initJsonData gives every province at least one city and every city at
        // least one district.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                provinceName = options1Items.get(options1).getPickerViewText();
                cityName = options2Items.get(options1).get(options2);
                districtName = options3Items.get(options1).get(options2).get(options3);

                LogUtils.e("省：" + options1Items + " 市：" + cityBeanList + " 区：" + areaBeanList);
                provinceCode = options1Items.get(options1).getAreaCode();
                // Example: positions 0, 0, 0 pick the first province, its first city and that
                // city's first district; for a province without cities this yields the placeholder
                // entries with empty name and code.
                cityCode = cityBeanList.get(options1).get(options2).getAreaCode();
                districtCode = areaBeanList.get(options1).get(options2).get(options3).getAreaCode();
                // Same two-space format that initData uses when prefilling.
                editTextSs.setText(provinceName + "  " + cityName + "  " + districtName);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        // The three lists are linked levels: the first position chooses the second-level list, and
        // the first two positions choose the third-level list.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Builds the name lists and the parallel code lists from the bundled area file; must run
     * before showPickerView.
     */
    private void initJsonData() {//解析数据

        /**
         * 注意：assets 目录下的Json文件仅供参考，实际使用可自行替换文件
         * 关键逻辑在于循环体
         *
         * */
        String JsonData = new GetJsonDataUtil().getJson(this, "area.json");//获取assets目录下的json文件数据

        // A malformed file leaves jsonBean with only the entries parsed before the failure,
        // possibly none, in which case the picker has no provinces.
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        // For each province, collect its city names and city beans and, for each city, its
        // district names and district beans, keeping each name list the same length as its bean
        // list.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            ArrayList<JsonBean.CityBean> allCityList = new ArrayList<>();//用于保存当前省份城市id
            ArrayList<ArrayList<JsonBean.CityBean.AreaBean>> allAreaList = new ArrayList<>();//用于保存当前省份地区id
            //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
            if (jsonBean.get(i).getChild() != null) {
                // City beans are rebuilt with just code and name rather than reusing the parsed
                // ones.
                for (int c = 0; c < jsonBean.get(i).getChild().size(); c++) {//遍历该省份的所有城市
                    String cityName = jsonBean.get(i).getChild().get(c).getAreaName();
                    String cityCode = jsonBean.get(i).getChild().get(c).getAreaCode();
                    JsonBean.CityBean cityBean = new JsonBean.CityBean();//用于保存城市code和城市名称
                    cityBean.setAreaCode(cityCode);
                    cityBean.setAreaName(cityName);
                    allCityList.add(cityBean);
                    cityList.add(cityName);//添加城市

                    ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表
                    ArrayList<JsonBean.CityBean.AreaBean> allCity_AreaList = new ArrayList<>();

                    //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                    if (jsonBean.get(i).getChild().get(c).getAreaName() != null && jsonBean.get(i).getChild().get(c).getChild() != null) {
                        // The parsed district beans are reused as they are for codes, in the same
                        // order as their names.
                        List<JsonBean.CityBean.AreaBean> childAreaBeanList = jsonBean.get(i).getChild().get(c).getChild();
                        for (JsonBean.CityBean.AreaBean areaBean : childAreaBeanList) {
                            city_AreaList.add(areaBean.getAreaName());
                        }
                        allCity_AreaList.addAll(childAreaBeanList);
                    } else {
                        // Example: a city whose child list is null gets one empty name and one
                        // bean with an empty code, so picking it sends an empty districtCode.
                        JsonBean.CityBean.AreaBean areaBean = new JsonBean.CityBean.AreaBean();//添加空的地区数据
                        areaBean.setAreaCode("");
                        areaBean.setAreaName("");
                        allCity_AreaList.add(areaBean);
                        city_AreaList.add("");
                    }
                    province_AreaList.add(city_AreaList);//添加该省所有地区数据
                    allAreaList.add(allCity_AreaList);
                }
            } else {
                // A province without cities gets one placeholder city holding one placeholder
                // district, keeping all six lists aligned at index i.
                JsonBean.CityBean cityBean = new JsonBean.CityBean();//用于保存城市code和城市名称
                cityBean.setAreaCode("");
                cityBean.setAreaName("");
                allCityList.add(cityBean);
                cityList.add("");
                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表
                ArrayList<JsonBean.CityBean.AreaBean> allCity_AreaList = new ArrayList<>();
                city_AreaList.add("");
                province_AreaList.add(city_AreaList);
                JsonBean.CityBean.AreaBean areaBean = new JsonBean.CityBean.AreaBean();//添加空的地区数据
                areaBean.setAreaCode("");
                areaBean.setAreaName("");
                allCity_AreaList.add(areaBean);
                allAreaList.add(allCity_AreaList);
            }
            /**
             * 添加城市数据
             */
            options2Items.add(cityList);
            // Appended at the same index as options2Items, so one province position reads both
            // lists the same way.
            cityBeanList.add(allCityList);
            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList);
            areaBeanList.add(allAreaList);

        }

    }

    /**
     * Converts each array element to its string form and parses it with Gson; any exception stops
     * the loop and returns the entries collected so far, never null.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    @Override
    protected void exitActivity() {
        finish();
    }

}
