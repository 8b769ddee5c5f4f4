/*
 * Inflates match_event_view into itself, then draws over the children a grey tag whose right end
 * narrows to a point. It strokes a border along the same outline and writes a short white label
 * near the bottom left. All shapes are sized from the view's current width and height and from the
 * application's display density, using one Paint and one Path that every draw reconfigures.
 */
package com.company.galvanex.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.R;

public class MatchEventView extends LinearLayout {

	/**
	 * Instantiates a new match event view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public MatchEventView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stored before inflateLayout, which reads this field to get the inflater.
		this.context = context;
		inflateLayout();
	}

	public Context context;
	public View inflatedView;
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Inflate layout.
	 */
	public void inflateLayout() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflatedView = inflater
				.inflate(R.layout.match_event_view, this, true);

	}

	public Path path = new Path();

	/**
	 * On every draw in this view , it draws path (.) and assign color for
	 * chosen path and sets style, just like drawing on canvas
	 * 
	 * @param canvas
	 *            used for painting on the view.
	 */

	@Override
	public void dispatchDraw(Canvas canvas) {
		// Children are drawn first, so the shape below covers them.
		super.dispatchDraw(canvas);
		paint.setColor(getResources().getColor(R.color.matchEventGrayColor));
		paint.setStyle(Paint.Style.FILL);
		paint.setPathEffect(new CornerPathEffect(
				3 * GalvaNexApplication.displayMetrics.density));
		paint.setDither(false);
		paint.setStrokeJoin(Paint.Join.ROUND);
		path.reset();
		path.moveTo(0, 0);
		// Example: width 300 px, height 80 px and density 2 give a notch at x 270, with slanted
		// edges running from y 20 to the tip at (300, 40) and back to y 60.
		path.lineTo(getWidth() - 15
				* GalvaNexApplication.displayMetrics.density, 0);
		path.lineTo(getWidth() - 15
				* GalvaNexApplication.displayMetrics.density, getHeight() / 4);
		path.lineTo(getWidth(), getHeight() / 2);
		path.lineTo(getWidth() - 15
				* GalvaNexApplication.displayMetrics.density, getHeight() * 3 / 4);
		path.lineTo(getWidth() - 15
				* GalvaNexApplication.displayMetrics.density, getHeight());
		path.lineTo(0, getHeight());
		path.close();
		canvas.drawPath(path, paint);

		paint.setPathEffect(new CornerPathEffect(
				3 * GalvaNexApplication.displayMetrics.density));
		paint.setStrokeWidth(1 * GalvaNexApplication.displayMetrics.density);
		paint.setColor(getResources()
				.getColor(R.color.matchEventBorderGrayColor));
		paint.setStyle(Paint.Style.STROKE);
		paint.setDither(false);
		paint.setStrokeJoin(Paint.Join.ROUND);
		path.reset();
		// The border outline starts 1 dp from the left and 1 px inside the top and bottom edges.
		path.moveTo(1 * GalvaNexApplication.displayMetrics.density, 1);
		path.lineTo(getWidth() - 15
				* GalvaNexApplication.displayMetrics.density, 1);
		path.lineTo(getWidth() - 15
				* GalvaNexApplication.displayMetrics.density, getHeight() / 4);
		path.lineTo(getWidth(), getHeight() / 2);
		// Each drawPath strokes the path built so far; the call after close strokes the whole
		// outline.
		canvas.drawPath(path, paint);
		path.lineTo(getWidth() - 15
				* GalvaNexApplication.displayMetrics.density, getHeight() * 3 / 4);
		canvas.drawPath(path, paint);
		path.lineTo(getWidth() - 15
				* GalvaNexApplication.displayMetrics.density, getHeight() - 1);
		paint.setPathEffect(new CornerPathEffect(
				3 * GalvaNexApplication.displayMetrics.density));
		path.lineTo(1 * GalvaNexApplication.displayMetrics.density, getHeight() - 1);
		path.close();
		canvas.drawPath(path, paint);
		// reset clears the stroke style, width and path effect before the text is drawn.
		paint.reset();
		paint.setDither(false);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setColor(Color.WHITE);
		// Paint text size is in raw pixels, so this size does not scale with density.
		paint.setTextSize(28);
		canvas.drawText("'23", 5 * GalvaNexApplication.displayMetrics.density,
				getHeight() * 3 / 4, paint);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
}
