/*
 * Draws a five-pointed star outline sized to the view's width, stroked with a 1dp gray line. Each
 * draw rebuilds the path from the current width, so the star follows any resize.
 */
package com.company.galvanex.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.R;

public class StarView extends View implements View.OnClickListener {
	
    public Paint paint = new Paint();
    public Path path = new Path();
    
	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(context.getResources().getColor(R.color.grayButtonColor));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width is given in dp and scaled by the screen density, so a density of 2
        // gives a 2-pixel line.
        paint.setStrokeWidth(1 * GalvaNexApplication.displayMetrics.density);
	}
	
	/**
	 * The radius argument acts as a diameter: the star's center and outer radius are both radius /
	 * 2, and the inner vertices sit at half that. With radius 100 and 5 points, the center is (50,
	 * 50), outer vertices lie 50 away, inner ones 25 away, and outer vertices are 72 degrees
	 * apart.
	 */
	public final Path buildStarPath(float radius, int points) {
        float r = radius / 2;
        float inset = r / 2;
        float section = (float) Math.toRadians(360.0F / points);

        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        // Starts at the outer vertex for angle 0, so the first segment of the loop has zero length
        // and the outline begins there.
        path.moveTo(radius, r);
        // Alternates outer and inner vertices around the center
        for (double angle = 0; angle < (float) (2.0 * Math.PI); angle += section) {
            path.lineTo((float)(r + (r * Math.cos(angle))), (float)(r + (r * Math.sin(angle))));
            path.lineTo((float)(r + (inset * Math.cos(angle + (section / 2.0)))), (float)(r + (inset * Math.sin(angle + (section / 2.0)))));
        }
        path.close();
        return path;
    }
	
	@Override
	public void onDraw(Canvas canvas) {

	    path.reset();
	    path = buildStarPath(getWidth(), 5);
	    path.close();
	    canvas.drawPath(path, paint);
		super.onDraw(canvas);
	}

	@Override
	public void onClick(View view) {
		
	}



}
