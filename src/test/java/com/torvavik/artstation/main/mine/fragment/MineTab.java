package com.torvavik.artstation.main.mine.fragment;


import com.torvavik.artstation.MainActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.main.mine.fragment.fragment.MineFragment;

/** Test step shared by the Mine tab's tests: log in and switch to the Mine tab. */
public final class MineTab {
    private MineTab() {
    }

    public static MainActivity open() throws Exception {
        MainActivity main = Ui.login();
        main.findViewById(R.id.rb_mine).performClick();
        Ui.await(() -> MineFragment.getInstance().isResumed());
        return main;
    }
}
