/*
 * Draws a horizontal range selector with two markers, lowProgress and highProgress, over steps 0
 * to maxProgress, and lets a touch drag whichever marker fits the touch position. Drawables and
 * the text size are loaded lazily in onDraw, and loaded again after each measure pass because
 * onMeasure clears resourcesLoaded. Callers set and read the pair through the clamping setters and
 * the getters. They can snapshot the pair with saveProgress and later ask hasProgressChanged. They
 * can also turn on a text message and choose which fill is drawn between the markers.
 */
package talking.ring.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import braviren.lib.utils.AppInfo;

import talking.ring.R;

public class HorizontalTune extends View
{
    public HorizontalTune(Context context) 
    {
        super(context);
        
        initPaint();
    }
    
    public HorizontalTune(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        
        initPaint();
    }
    
    public HorizontalTune(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
        
        initPaint();
    }
    
    private void initPaint()
    {
      textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
      
      //when false, touch events are ignored
      focusable = true;
      this.setFocusable(focusable);
    }
       
    /**
     * Clamps first to maxProgress and then to highProgress, so the low marker cannot pass the high
     * one; with high at 19, setLowProgress(25) stores 19.
     */
    public final void setLowProgress(int low) 
    {
      if(low > maxProgress)
      {
        lowProgress = maxProgress;
      }
      else
      if(low > highProgress)
      {
        lowProgress = highProgress;
      }
      else
      {
        lowProgress = low;
      }
      this.invalidate();
    }
    
    /**
     * Mirrors setLowProgress from the other side: with low at 14, setHighProgress(10) stores 14.
     */
    public final void setHighProgress(int high) 
    {
      if(high > maxProgress)
      {
        highProgress = maxProgress;
      }
      else
      if(high < lowProgress)
      {
        highProgress = lowProgress;
      }
      else      
      {
        highProgress = high;
      }
        
      this.invalidate();
    }
    
    public final int getLowProgress()
    {
      return lowProgress;
    }
    
    public final int getHighProgress()
    {
      return highProgress;
    }
    
    public final void showFlickerMessage()
    {
      messageResId = R.string.XModeFlashFlicker;
      this.invalidate();
    }
    
    public final void enableFlash()
    {
      flashEnabled = true;
      this.invalidate();
    }
    
    public final void saveProgress()
    {
        savedLowProgress = lowProgress;
        savedHighProgress = highProgress;
    }
    
    public final boolean hasProgressChanged()
    {
        // The saved fields start at 0, so until the first saveProgress the defaults 14 and 19
        // already count as changed.
        return (savedLowProgress != lowProgress) || (savedHighProgress != highProgress);
    } 

    @Override
    protected void onDraw(Canvas canvas)
    {     
      if(!resourcesLoaded)
      {
        resourcesLoaded = true;
        
        textSize = AppInfo.dpToPx(getContext(), 10);
          
        try
        {
          rombDrawable =  getResources().getDrawable(R.drawable.vertical_romb);
            
          backgroundDrawable = (NinePatchDrawable)getResources().getDrawable(R.drawable.vertical_bg);
          
          flashDrawable = (NinePatchDrawable)getResources().getDrawable(R.drawable.vertical_flash);
          screenDrawable = (NinePatchDrawable)getResources().getDrawable(R.drawable.vertical_screan);
          
        }
        catch(Exception e)
        {
            Log.d("TAG", "e:" + e);
        }        
      }
      
      int w = this.getWidth();
      int h = this.getHeight();
     
      //get x for low and high
      float lowX  = (float)lowProgress * w / maxProgress;
      float highX = (float)w * highProgress / maxProgress;
      
       
      //track outside the selected range
      if(backgroundDrawable != null)
      {
        // Draws the same drawable twice, once left of the low marker and once right of the high
        // one.
        backgroundDrawable.setBounds(0,0,(int)(lowX), h);
        backgroundDrawable.draw(canvas);
        backgroundDrawable.setBounds((int)(highX),0,w, h);
        backgroundDrawable.draw(canvas);
      }
      
      
      if(flashEnabled)
      {      
        //selected range
        if(flashDrawable != null)
        {
          flashDrawable.setBounds((int)(lowX),0,(int)(highX), h);
          flashDrawable.draw(canvas);
        }
      }
      else
      {
        if(screenDrawable != null)
        {
          screenDrawable.setBounds((int)(lowX),0,(int)(highX), h);
          screenDrawable.draw(canvas);
        }
      }
      
//romb low
      if(rombDrawable != null)
      {
        // Each marker is an h-by-h square centred on its x position, so at either end of the track
        // half of it lies outside the view.
        rombDrawable.setBounds((int)lowX - h/2,0,(int)lowX + h/2, h);
        rombDrawable.draw(canvas);
//romb high
        rombDrawable.setBounds((int)highX - h/2,0,(int)highX + h/2, h);
        rombDrawable.draw(canvas);
      }
      
      if(this.messageResId != -1)
      {
        textPaint.setColor(highlightColor);
        textPaint.setTextSize(textSize);
        textPaint.setFakeBoldText(true);
        
        String text = getResources().getString(messageResId);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Text starts h/2 from the left, just past the low-end marker's half width, with its
        // baseline half a text height above the bottom.
        canvas.drawText(text, h/2, h - textBounds.height()/2, textPaint);
      }
      
      super.onDraw(canvas); 
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
        if(focusable == false)
        {
          return true;
        }
        
        int x = (int)event.getX();
        int y = (int)event.getY();
        
        // Events that land on the same whole pixel as the last one are skipped, which avoids
        // redundant redraws.
        if(lastTouchX != x || lastTouchY != y)
        {
            lastTouchX = x;
            lastTouchY = y;
            
            float X = event.getX();

            float W = this.getWidth();

            // Rounds to the nearest step: X=150 on W=290 gives 15.5, which truncates to 15.
            int cur = (int)((X * maxProgress/W) + 0.5f);
            // A finger past either end of the track stops at that end.
            cur = Math.max(0, Math.min(cur, maxProgress));
            
            int center = -1;

            // Outside the range, the nearer marker jumps to the touch. Inside it, the marker on
            // the touch's side of the midpoint moves. With low 14 and high 19, center is 16, so
            // cur 15 moves the low marker.
            if(cur < lowProgress)
            {
              lowProgress = cur;
            }
            else
            if(cur > highProgress)
            {
              highProgress = cur;
            }
            else
            {
               center = (lowProgress + highProgress) / 2;
                
              if(cur < center)
              {
                lowProgress = cur;
              }
              else
              {
                highProgress = cur;
              }
            }

            Log.d("TAG", "center:" + center + ",cur:" + cur + ",progress1:" + lowProgress + ",progress2:" + highProgress);
            
            this.invalidate();
        }
        
        // Returning true even when nothing changed keeps the whole gesture coming to this view.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
      // Cleared so that the next onDraw loads the drawables again and recomputes textSize.
      resourcesLoaded = false;
      
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }  
    
//variables
    private Drawable   rombDrawable;
    private NinePatchDrawable screenDrawable;
    private NinePatchDrawable backgroundDrawable;
    private NinePatchDrawable flashDrawable;
    
    protected TextPaint textPaint;
    protected Rect textBounds = new Rect();
    
    /**
     * Defaults: 29 as the top step, low 14 and high 19.
     */
    private int maxProgress = 29;
    private int lowProgress  = maxProgress/2;
    private int highProgress = lowProgress+5;
    /**
     * A value of -1 means no message is drawn; showFlickerMessage sets a real string id.
     */
    private int messageResId = -1;
    private boolean flashEnabled = true;
     
    protected boolean resourcesLoaded;
    protected int textSize;
    protected boolean focusable;
    
      
    int lastTouchX = -1;
    int lastTouchY = -1;
    
    //saved values
    int savedLowProgress;
    int savedHighProgress;
    
    protected static final int highlightColor = Color.parseColor("#ffffff");
    
}
