/*
 * Adapts the shared main activity for this build. initBackground picks one of two backgrounds at
 * random, getGoldAtRegister returns 10000 and getCashAtRegister returns 10.
 */
package com.dalmera.pet.s2.main2.jpn;

import android.widget.ImageView;

import com.dalmera.pet.s2.base.MainActivity;
import com.dalmera.pet.s2.main2.eng.R;

public class PetActivity extends MainActivity {


    @Override
    protected void initBackground()
    {
        // Math.random() times 2 truncates to 0 or 1 with equal chance. The ids and drawables come
        // from the eng package's R.
        switch ((int) (Math.random() * 2)) {
            case 0:
                ((ImageView)findViewById(R.id.imgBg)).setBackgroundResource(R.drawable.main_bg_1);
                break;
            case 1:
                ((ImageView)findViewById(R.id.imgBg)).setBackgroundResource(R.drawable.main_bg_2);
                break;
        }
    }

    @Override
    protected int getGoldAtRegister() {
        return 10000;
    }

    @Override
    protected int getCashAtRegister() {
        return 10;
    }


}
