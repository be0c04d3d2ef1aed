package com.selvanex.bloodpressureanalyzation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * The intro dialog that showIntroBox shows the first time: a short text and a button that closes
 * it. context is the caller's own, the same screen as activity.
 */
public class Box extends Dialog {

    public Box(Activity activity, Context context) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.box);
        findViewById(R.id.box_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
