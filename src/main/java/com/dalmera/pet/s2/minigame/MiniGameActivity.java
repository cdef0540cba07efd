/*
 * Shows a menu of five mini-game buttons and opens the matching game screen when one is tapped.
 * onCreate inflates the minigame_main layout and makes this activity the click listener of each
 * button. Every tap therefore arrives in onClick, which compares the view id with the five button
 * ids to choose which activity to start.
 */
package com.dalmera.pet.s2.minigame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalmera.pet.s2.minigame.balloon.BalloonActivity;
import com.dalmera.pet.s2.minigame.charm.CharmActivity;
import com.dalmera.pet.s2.minigame.glass.GlassActivity;
import com.dalmera.pet.s2.minigame.order.OrderActivity;
import com.dalmera.pet.s2.minigame.paparazzo.PaparazzoActivity;

public class MiniGameActivity extends Activity implements View.OnClickListener {
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls; otherwise they find no buttons,
        // and setOnClickListener would throw on null.
        setContentView(R.layout.minigame_main);
        
        // One Button variable is reused for each lookup, since only the listener registration has
        // to last.
        Button btn = (Button)findViewById(R.id.btnPaparazzo); 
        btn.setOnClickListener(this);
        
        btn = (Button)findViewById(R.id.btnBalloon);
        btn.setOnClickListener(this);
        
        btn = (Button)findViewById(R.id.btnGlass);
        btn.setOnClickListener(this);
        
        btn = (Button)findViewById(R.id.btnCharm);
        btn.setOnClickListener(this);
        
        btn = (Button)findViewById(R.id.btnOrder);
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        // Ids are compared one by one; adding a game means adding a button id here and registering
        // its listener in onCreate.
        if (view.getId() == R.id.btnPaparazzo) {
            intent = new Intent(this, PaparazzoActivity.class);
        } else if (view.getId() == R.id.btnBalloon) {
            intent = new Intent(this, BalloonActivity.class);
        } else if (view.getId() == R.id.btnGlass) {
            intent = new Intent(this, GlassActivity.class);
        } else if (view.getId() == R.id.btnCharm) {
            intent = new Intent(this, CharmActivity.class);
        } else if (view.getId() == R.id.btnOrder) {
            intent = new Intent(this, OrderActivity.class);
        }
        // intent is null only for a view with none of the five ids. In this file the listener is
        // set only on those five buttons, so each click here has a target.
        startActivity(intent);
    }
}
