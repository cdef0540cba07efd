/*
 * Adapts the shared main activity for this build. initBackground picks one of three backgrounds at
 * random, and the register methods return 5000 gold and 10 cash.
 */
package com.dalmera.pet.s2.main2.eng;

import android.widget.ImageView;

import com.dalmera.pet.s2.base.MainActivity;

/**외국 빌드
 *
 * 메인 엑티비티를 상속받아서 배경을 랜덤으로 해줌
 *
 *
 */
public class PetActivity extends MainActivity {


    @Override
    protected void initBackground()
    {
        // Math.random() is in [0,1), so the product truncates to 0, 1 or 2 with equal chance; for
        // example, 0.7 gives 2.1, which selects case 2.
        switch ((int) (Math.random() * 3)) {
            case 0:
                ((ImageView)findViewById(R.id.imgBg)).setBackgroundResource(R.drawable.main_bg_1);
                break;
            case 1:
                ((ImageView)findViewById(R.id.imgBg)).setBackgroundResource(R.drawable.main_bg_2);
                break;
            case 2:
                ((ImageView)findViewById(R.id.imgBg)).setBackgroundResource(R.drawable.main_bg_3);
                break;
        }
    }

    @Override
    protected int getGoldAtRegister() {
        return 5000;
    }

    @Override
    protected int getCashAtRegister() {
        return 10;
    }


}
