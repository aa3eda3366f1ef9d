/*
 * Models the province, city and district tree read from the area file as three nested levels. Each
 * level has an area code and name, and the first two also have a child list. Only the province
 * level implements the picker's text interface, which returns its name, so the picker gets
 * province text from it directly while city and district names must be read out through
 * getAreaName.
 */
package com.torvavik.artstation.main.mine.setting.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A province of assets/area.json: {areaCode, areaName, child:[city]}, each city
 * {areaCode, areaName, child:[district]}, each district {areaCode, areaName}.
 */
public class JsonBean implements IPickerViewData {
    private String areaCode;
    private String areaName;
    private List<CityBean> child;

    public String getAreaCode() {
        return areaCode;
    }

    public List<CityBean> getChild() {
        return child;
    }

    /**
     * The text the picker shows for this province.
     */
    @Override
    public String getPickerViewText() {
        return areaName;
    }

    /**
     * Unlike the province level, which has no setters, the city and district levels have setters,
     * so their code and name can be changed after loading.
     */
    public static class CityBean {
        private String areaCode;
        private String areaName;
        private List<AreaBean> child;

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public List<AreaBean> getChild() {
            return child;
        }

        public static class AreaBean {
            private String areaCode;
            private String areaName;

            public String getAreaCode() {
                return areaCode;
            }

            public void setAreaCode(String areaCode) {
                this.areaCode = areaCode;
            }

            public String getAreaName() {
                return areaName;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }
        }
    }
}
