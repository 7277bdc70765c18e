/*
 * Plays a fixed animated GIF resource. Each constructor decodes the raw resource into a Movie and
 * closes the stream. onDraw picks the frame from the time since the first draw and then
 * invalidates, which requests another draw. As a result the view keeps redrawing and looping for
 * as long as the system keeps drawing it.
 */
package com.evbebex.infos;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.evbebex.marocaeroport.R;

import java.io.IOException;
import java.io.InputStream;

public class GIFView extends View {

	
	private Movie movie;
	private InputStream gifInputS;
	private long moviestart;

	public GIFView(Context context) throws IOException {
		super(context);
		
		gifInputS = context.getResources().openRawResource(R.drawable.onda_gifanim);
		movie = Movie.decodeStream(gifInputS);
		gifInputS.close();
	}
	
	public GIFView(Context context,AttributeSet attrs) throws IOException {
		super(context,attrs);
		
		gifInputS = context.getResources().openRawResource(R.drawable.onda_gifanim);
		movie = Movie.decodeStream(gifInputS);
		gifInputS.close();
	}
	
	public GIFView(Context context,AttributeSet attrs,int defStyle) throws IOException {
		super(context,attrs,defStyle);
		
		gifInputS = context.getResources().openRawResource(R.drawable.onda_gifanim);
		movie = Movie.decodeStream(gifInputS);
		gifInputS.close();
	}

	@Override
	protected void onDraw(Canvas canvas){
	     super.onDraw(canvas);
	     long now = SystemClock.uptimeMillis();
	     Paint p = new Paint();
	     p.setAntiAlias(true);
	     // A start of zero means nothing has been drawn yet; the first draw records the current
	     // uptime as the start.
	     if (moviestart == 0){
	    	  moviestart = now;
	    	}
	     
	    // the frame for the time since the first draw, looping over the animation's length
	    int relTime = (int) ((now - moviestart) % Math.max(movie.duration(), 1));
	    // For example, a 1200 ms movie drawn 2500 ms after the start shows frame 100. A duration
	    // of 0 makes the divisor 1, so frame 0 is always shown.
	    movie.setTime(relTime);
	    movie.draw(canvas, 0, 0);
	    this.invalidate();

	 }
}
