/*
 * Three-page intro pager shown before the main screen. initData attaches an image adapter for the
 * three pictures and a switch listener. On each page change the listener moves the selected dot,
 * swaps the heading and caption, and makes only the last page clickable. Tapping the last page
 * opens MainActivity and closes this screen.
 */
package com.oblavo.charging.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jess.arms.mvp.IPresenter;
import com.oblavo.charging.R;
import com.oblavo.charging.mvp.base.VBBaseActivity;
import com.oblavo.charging.mvp.ui.view.viewflow.ViewFlow;
import com.oblavo.charging.mvp.ui.view.viewflow.ViewFlowImageAdapter;

public class FirstActivity extends VBBaseActivity {

    private int[] drawables;

    private ViewFlow first_viewflow;
    /**
     * Indexed by page position, so it must be as long as drawables or cleanDot would read past its
     * end.
     */
    private ImageView[] dots;

    private TextView tv1;
    private TextView tv2;

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_first;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The page count set here also has to match the three dots and the last-page check in
        // onSwitched.
        drawables = new int[]{R.mipmap.page_1, R.mipmap.page_2, R.mipmap.page_3};
        first_viewflow = findViewById(R.id.first_viewflow);

        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);

        dots = new ImageView[3];
        dots[0] = findViewById(R.id.dot1);
        dots[1] = findViewById(R.id.dot2);
        dots[2] = findViewById(R.id.dot3);

        first_viewflow.setAdapter(new ViewFlowImageAdapter(mContext, drawables));
        first_viewflow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
            @Override
            public void onSwitched(View view, int position) {
                // With three pages only position 2 passes this test. Earlier pages have their
                // listener removed, so a tap on them does nothing.
                if ((position + 1) == drawables.length) {
                    view.setOnClickListener(goMainClickListener);
                } else {
                    view.setOnClickListener(null);
                }
                cleanDot(position);
                setTextValue(position);
            }
        });
    }

    private void setTextValue(int position) {
        // Positions 1 and 2 have their own text; 0 and any other value fall through to the
        // first-page text.
        switch (position) {
            case 1:
                tv1.setText("SAFETY");
                tv2.setText("Constant monitoring, For your mobile phone escort");
                break;
            case 2:
                tv1.setText("EFFICIENT");
                tv2.setText("Immediate monitoring, Immediate detection, Immediate repair");
                break;
            case 0:
            default:
                tv1.setText("FAST");
                tv2.setText("Take you to experience the feeling of flying");
                break;

        }
    }

    /**
     * Resets all dots before marking one, so exactly one stays selected. A position outside 0 to 2
     * throws ArrayIndexOutOfBoundsException.
     */
    private void cleanDot(int position){
        for (ImageView dot: dots) {
            dot.setImageResource(R.drawable.icon_dot_normal);
        }
        dots[position].setImageResource(R.drawable.icon_dot_selected);
    }

    /**
     * Reuses the launching intent so its extras and data carry over, and setClass only changes the
     * target. finish() removes this screen so going back does not return to it.
     */
    View.OnClickListener goMainClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            if (getIntent() != null) {
                intent = getIntent();
            } else {
                intent = new Intent();
            }
            intent.setClass(mContext, MainActivity.class);
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected IPresenter initPresenter() {
        return null;
    }
}
