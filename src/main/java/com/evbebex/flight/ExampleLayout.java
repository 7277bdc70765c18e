/*
 * A FrameLayout built from XML that inflates the list_result layout once, at construction, and
 * adds it as its only child.
 */
package com.evbebex.flight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evbebex.marocaeroport.R;

public class ExampleLayout extends FrameLayout {

	public ExampleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initComponent(context);
	}
	private void initComponent(Context context) {
		// With a null root, the root layout attributes of list_result are not applied, so addView
		// gives the child default FrameLayout layout params.
		View v = LayoutInflater.from(context).inflate(R.layout.list_result,
				null, false);
		addView(v);
	}

}
