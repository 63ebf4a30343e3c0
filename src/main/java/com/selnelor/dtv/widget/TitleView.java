/*
 * Inflates the title layout and sets its text view to the string passed to the constructor; no
 * method changes the title afterwards.
 */
package com.selnelor.dtv.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelor.dtv.R;

public class TitleView extends LinearLayout
{
    private TextView mTitle;

    public TitleView(Context context, String title)
    {
        super(context);

        LayoutInflater.from(getContext()).inflate(R.layout.title_view, this);

        mTitle = (TextView) findViewById(R.id.title_txt);

        mTitle.setText(title);
    }
}
