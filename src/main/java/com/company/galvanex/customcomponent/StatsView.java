/*
 * Draws a line chart of one or more series, optionally animated segment by segment, and marks
 * tapped data points with a dashed guide and white dots. The outer layout holds the context and
 * the line and dot paints that the inner view reuses for every series. The per-series lists share
 * one index, so entry i of baseLines, trendLines, seriesPoints and touchAreas all describe series
 * i. Animation posts one runnable per series to a handler and records completion in seriesDone.
 */
package com.company.galvanex.customcomponent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.R;

import java.util.ArrayList;

public class StatsView extends LinearLayout {

	public Context context;
	public Paint linePaint;
	public Paint dotPaint;
	
	/**
	 * Every geometry and setting field must be filled before the first draw, since draw reads them
	 * without null checks. With animation on, seriesDone needs one entry per series, false until
	 * that series finishes.
	 */
	public class MainStatsView extends View {
		
		public StatsView statsView;
		public int[] colors;
		public ArrayList<ArrayList<LineSegment>> baseLines;
		public ArrayList<ArrayList<LineSegment>> trendLines;
		public ArrayList<ArrayList<ChartPoint>> seriesPoints;
		public ArrayList<ArrayList<Rect>> touchAreas;
		public ArrayList<LineSegment> dividerLines;
		public ArrayList<ArrayList<Integer>> seriesIndices;
		public ArrayList<Boolean>seriesDone;
		
		/**
		 * Keeps a tap highlight on screen for about 1.2 seconds: the sleep runs off the main
		 * thread, then onPostExecute removes the oldest ripple and redraws. One task starts per
		 * ripple, so ripples leave in the order they were added.
		 */
		public class DelayedRemoveTask extends AsyncTask<Void, Void, Void> {

			@Override
			public Void doInBackground(Void... params) {
				try {
					Thread.sleep(1200);
				} catch (InterruptedException e) {
					
					e.printStackTrace();
				}
				return null;
			}
			
			@Override
			public void onPostExecute(Void result) {
				touches.remove(0);
				invalidate();
				super.onPostExecute(result);
			}
			
		}
		
		public Handler handler;
		
		/**
		 * Draws one trend segment per run onto the bitmap canvas, then reposts itself after
		 * frameDelay milliseconds and invalidates so the view shows the new frame. With 10
		 * segments and a 30 ms delay, a series takes about 300 ms.
		 */
		public class PathAnimator implements Runnable {

			public Canvas canvas;
			public ArrayList<LineSegment> lines;
			public ArrayList<ChartPoint> points;
			public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			public int index = 0;
			public int seriesIndex;
			public int pointIndex = 0;
			
			public PathAnimator(Canvas canvas, ArrayList<LineSegment> lines, ArrayList<ChartPoint> points, int seriesIndex) {
				this.canvas = canvas;
				this.lines = lines;
				this.points = points;
				this.seriesIndex = seriesIndex;
				strokePaint.setStrokeWidth(strokeWidth * GalvaNexApplication.displayMetrics.density);
				// A series index beyond the color list falls back to the first color, so colors
				// must hold at least one entry.
				if (colors.length > seriesIndex) {
					strokePaint.setColor(getResources().getColor(colors[seriesIndex]));
					fillPaint.setColor(getResources().getColor(colors[seriesIndex]));
				}
				else {
					strokePaint.setColor(getResources().getColor(colors[0]));
					fillPaint.setColor(getResources().getColor(colors[0]));
				}
			}
			
			@Override
			public void run() {
				if(index < lines.size()) {
					canvas.drawLine(lines.get(index).startX, lines.get(index).startY, lines.get(index).endX, lines.get(index).endY, strokePaint);				
					// A dot is placed every lines.size() / (points.size() - 1) segments; with 12
					// segments and 4 points that is every 4th segment. Fewer than two points, or
					// fewer segments than point gaps, makes this divisor zero. A step rounded down
					// (5 segments, 4 points) stops at the last point, which is drawn below.
					if(index % (lines.size() / (points.size() - 1)) == 0 && pointIndex < points.size() - 1) {
						float positionX = points.get(pointIndex).posX;
						float positionY = points.get(pointIndex).posY;
						canvas.drawCircle(positionX, positionY,  pointRadius * GalvaNexApplication.displayMetrics.density, fillPaint);
						pointIndex++;
					}
					index++;
					handler.postDelayed(this, frameDelay);
					invalidate();
				}
				else {
					// After the last segment, the final point is drawn at that segment's end and
					// the series is marked done by replacing its seriesDone entry. This needs
					// lines to be non-empty and seriesDone to already hold an entry at
					// seriesIndex.
					canvas.drawCircle(lines.get(lines.size() - 1).endX, lines.get(lines.size() - 1).endY,  pointRadius * GalvaNexApplication.displayMetrics.density, fillPaint);
					seriesDone.remove(seriesIndex);
					seriesDone.add(seriesIndex, true);
				}
			} 
			
		}

		public ArrayList<TouchRipple> touches;
		public float strokeWidth;
		public int circleSize;
		public int dashSize;
		public int frameDelay;
		public float pointRadius;
		public boolean animated;
		public Bitmap animationBitmap;
		public Canvas animationCanvas;
		
		public MainStatsView(Context context, AttributeSet attrs) {
			super(context, attrs);
			seriesDone = new ArrayList<Boolean>();
		}
		
		/**
		 * Holds one highlight: x and y mark the tapped point, baseX is where the dashed guide
		 * starts, and pointIndex picks the point dotted in every series.
		 */
		public class TouchRipple {
			
			public float x;
			public float y;
			public int pointIndex;
			public float baseX;
			public int seriesIndex;
			
		}
		
		@Override
		public void dispatchDraw(Canvas canvas) {
			super.dispatchDraw(canvas);
		}
		
		@SuppressLint("DrawAllocation")
		@Override
		public void draw(Canvas canvas) {
			super.draw(canvas);
			drawDividers(canvas);
			// Animators are started once, on the first draw, and draw onto this view's own bitmap,
			// which every draw shows until the last series is done; after that, or with animation
			// off, each draw paints the finished series and touch highlights.
			if(animated && !seriesDone.get(seriesDone.size() - 1)) {
				if(animationCanvas == null) {
					animationBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
					animationCanvas = new Canvas(animationBitmap);
					for(int i = 0; i < seriesIndices.size(); i++) {
						handler.post(new PathAnimator(animationCanvas, trendLines.get(i), seriesPoints.get(i), i));
					}
				}
				canvas.drawBitmap(animationBitmap, 0, 0, null);
			}
			else {
				for(int i = 0; i < seriesIndices.size(); i++) {
					drawSeries(canvas, baseLines.get(i), trendLines.get(i), seriesPoints.get(i), i);
				}
				if(touches != null && touches.size() > 0) {
					for(int i = 0; i < touches.size(); i++) {
						drawDashedLine(canvas, touches.get(i).seriesIndex, touches.get(i).x, touches.get(i).baseX, touches.get(i).y, i);
						for(int j = 0; j < seriesIndices.size(); j++) {
							// Every series needs a point at the touched pointIndex, because the
							// white dot is drawn at that index in each of them.
							drawPointCircle(canvas, seriesPoints.get(j).get(touches.get(i).pointIndex).posX ,seriesPoints.get(j).get(touches.get(i).pointIndex).posY);
						}
					}
				}
			}
		}
		
		public class ChartPoint {
			
			public float posX;
			public float posY;
			
		}
		
		public class LineSegment {
			
			public float startX;
			public float startY;
			public float endX;
			public float endY;
			
		}
		
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouchEvent(MotionEvent event) {    
			int x = (int) event.getX();
			int y = (int) event.getY();

		    // Only a press is handled, though every event is consumed by returning true. The break
		    // leaves only the inner loop, so a press inside touch areas of several series adds one
		    // ripple per series.
		    if(event.getAction() == MotionEvent.ACTION_DOWN){
		    	System.out.println("Touching down!");
		    	for(int j = 0; j < touchAreas.size(); j++){
		    		for(int i = 0; i < touchAreas.get(j).size(); i++){
			    		if(touchAreas.get(j).get(i).contains(x, y)) {
			    			TouchRipple ripple = new TouchRipple();
			    			ripple.pointIndex = i;
			    			ripple.seriesIndex = j;
			    			// With circleSize 20, density 2 and a rectangle at left 100, top 50, x
			    			// is 100 + 10 * 2 = 120 and y is 50 + 20 * 2 = 90. circleSize / 2 is
			    			// integer division, so 21 also gives 10.
			    			ripple.x = touchAreas.get(j).get(i).left + (circleSize / 2) * GalvaNexApplication.displayMetrics.density;
			    			ripple.baseX = 0;
			    			ripple.y = touchAreas.get(j).get(i).top + (circleSize) * GalvaNexApplication.displayMetrics.density;
			    			touches.add(ripple);
			    			invalidate();
			    			new DelayedRemoveTask().execute();
			    			break;
			    		}
			    	}
		    	}
		    }
		    return true;
		    
		    
		}

		@Override
		public void onDraw(Canvas canvas) {
			super.onDraw(canvas);
		}

		/**
		 * Marks a tapped point with a filled white circle of 10dp radius, drawn after the series
		 * so it covers the series dot.
		 */
		public final void drawPointCircle(Canvas canvas ,float x, float y) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getResources().getColor(R.color.whiteColor));
			canvas.drawCircle(x, y, 10 * GalvaNexApplication.displayMetrics.density, paint);
		}
		@SuppressLint("NewApi")
		public final void drawDashedLine(Canvas canvas,int seriesIndex, float startX, float endX, float lineY, int touchIndex) {
			if (Build.VERSION.SDK_INT > 10) {
	            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	        }
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			// Four equal intervals of dashSize dp give dashes and gaps of the same length. With
			// dashSize 4 at density 2, each is 8 pixels, and the phase of 1 shifts the pattern by
			// one pixel.
			float[] intervals = new float[]{dashSize * GalvaNexApplication.displayMetrics.density, dashSize * GalvaNexApplication.displayMetrics.density, dashSize * GalvaNexApplication.displayMetrics.density, dashSize * GalvaNexApplication.displayMetrics.density};
			DashPathEffect effects = new DashPathEffect(intervals, 1);
			paint.setPathEffect(effects);
			paint.setStrokeWidth( (strokeWidth / 2) * GalvaNexApplication.displayMetrics.density);
			paint.setColor(getResources().getColor(colors[colors.length > seriesIndex ? seriesIndex : 0]));
			canvas.drawLine(startX, lineY, endX, lineY, paint);
		}
		
		/**
		 * Uses a 1dp line in the menu black color; a null dividerLines list draws nothing.
		 */
		public final void drawDividers(Canvas canvas) {
			Paint rectsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			rectsPaint.setColor(statsView.context.getResources().getColor(R.color.menuBlackColor));
			rectsPaint.setStyle(Paint.Style.FILL);
			rectsPaint.setStrokeWidth(1 * GalvaNexApplication.displayMetrics.density);
			/** Drawing dividers behind series  */
			if(dividerLines != null) {
				for(int i = 0; i < dividerLines.size(); i++) {
					canvas.drawLine(dividerLines.get(i).startX, dividerLines.get(i).startY, dividerLines.get(i).endX, dividerLines.get(i).endY, rectsPaint);
				}
			}
		}
		
		/**
		 * Colors the outer layout's shared linePaint and dotPaint, so each call overwrites the
		 * color set for the previous series. Base line j gets its dot at point j, so points needs
		 * at least as many entries as baseLines. The closing dot at the end of the last trend line
		 * needs trendLines to be non-empty.
		 */
		public final void drawSeries(Canvas canvas, ArrayList<LineSegment> baseLines, ArrayList<LineSegment> trendLines, 
			ArrayList<ChartPoint> points, int currentIndex) {
			/** Picking the series color, falling back to the first one */
			if(colors.length > currentIndex) {
				statsView.linePaint.setColor(getResources().getColor(colors[currentIndex]));
				statsView.dotPaint.setColor(getResources().getColor(colors[currentIndex]));
			}
			else {
				statsView.linePaint.setColor(getResources().getColor(colors[0]));
				statsView.dotPaint.setColor(getResources().getColor(colors[0]));
			}
			/** Drawing chart lines for the series **/
			for(int j = 0; j < baseLines.size(); j++) {
				canvas.drawLine(baseLines.get(j).startX, baseLines.get(j).startY, baseLines.get(j).endX, baseLines.get(j).endY, statsView.linePaint);
				canvas.drawCircle(points.get(j).posX, points.get(j).posY,  pointRadius * GalvaNexApplication.displayMetrics.density, statsView.dotPaint);
			}
			canvas.drawCircle(trendLines.get(trendLines.size() - 1).endX, trendLines.get(trendLines.size() - 1).endY,  pointRadius * GalvaNexApplication.displayMetrics.density, statsView.dotPaint);
		}
		
	}

	protected StatsView() {
		super(null);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}
