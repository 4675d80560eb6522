/*
 * Draws a rounded progress bar whose fill width and label follow a progress value and a loading,
 * paused or finished state. Colors, radius, border width and text size come from styled attributes
 * looked up by name at construction. The paints, the border rectangle and an offscreen bitmap wait
 * for the first measure because they need the measured size. Each onDraw strokes the border,
 * copies the fill from the bitmap through a shader into the rounded rectangle, draws the label in
 * the bar color, then redraws it in white clipped to the filled part. Callers drive it with
 * setProgress, setStop or toggle, setFinish and reset.
 */
package com.obmetro.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.obmetro.sdk.utils.DensityUtil;
import com.obmetro.sdk.utils.ResourceUtil;

/**
 * 定制增加 文字 + 进度条 = 显示效果
 */
public class RxProgressBar extends View {
    /**
     * Kept for the dp-to-pixel conversion in onMeasure.
     */
    public Context context;
    //画笔
    public Paint bgPaint; // 背景笔
    public Paint pgPaint;  // 进度条
    /**
     * Draws into pgBitmap; the fill accumulates there between frames until reset replaces the
     * bitmap.
     */
    public Canvas pgCanvas;
    public Paint textPaint; // 文字笔

    //数据
    public float progress; // 进度值
    public String progressText; // 进度条文字
    public Rect textRect; // 文字在的区域
    public RectF bgRectf; // 背景区域
    public Bitmap pgBitmap; // 进度条的图片
    public BitmapShader bitmapShader;
    public PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

    // 默认最大进度100
    public int maxProgress = 100;

    // 是否安装结束
    public boolean isFinish = false;
    // 控件高度如果为wrap_content的默认情况
    public int DEFAULT_HEIGHT_DP = 24;


    // 是否停止状态
    public boolean isStop = false;

    //几个颜色
    public int progressColor; // 当前进度条颜色
    public int loadingColor; // 加载中
    public int pauseColor; // 暂停下的颜色
    public int finishColor; // 加载完成的颜色
    public int stopColor;

    // 边框宽度
    public int borderWidth;
    // 圆角弧度
    public int radius;

    //-- 可配参数
    // 文字大小
    public int textSize;

    public RxProgressBar(Context context) {
        this(context, null);
    }

    public RxProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RxProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttrs(context, attrs, defStyleAttr);
    }

    // 获取自定义属性
    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        int progress_text_size = ResourceUtil.getAttrIdentifier(context,
                "RxProgressBar_textSize");
        int progress_loading_color = ResourceUtil.getAttrIdentifier(context,
                "RxProgressBar_loadingColor");
        int progress_stop_color = ResourceUtil.getAttrIdentifier(context,
                "RxProgressBar_stopColor");
        int progress_finish_color = ResourceUtil.getAttrIdentifier(context,
                "RxProgressBar_finishColor");
        int progress_finish_radius = ResourceUtil.getAttrIdentifier(context,
                "RxProgressBar_radius");
        int progress_border_width = ResourceUtil.getAttrIdentifier(context,
                "RxProgressBar_borderWidth");
        int style = ResourceUtil.getStyleIdentifier(context,
                "ok_new_RxProgressBar");

        // Values are read by index in this array's order: 0 border width, 1 finish color, 2
        // loading color, 3 radius, 4 stop color, 5 text size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[]{progress_border_width,
                        progress_finish_color, progress_loading_color, progress_finish_radius,
                        progress_stop_color, progress_text_size},
                defStyleAttr, style);
        // The fallback dimensions are raw pixels, not dp: 12 px text, 5 px radius and 1 px border.
        textSize = (int) typedArray.getDimension(5, 12);
        loadingColor = typedArray.getColor(2, Color.rgb(64, 196, 255));
        // The pause color is read from the stop color attribute at index 4.
        pauseColor = typedArray.getColor(4, Color.rgb(255, 152, 0));
        finishColor = typedArray.getColor(1, Color.rgb(60, 179, 113));
        radius = (int) typedArray.getDimension(3, 5);
        borderWidth = (int) typedArray.getDimension(0, 1);
        typedArray.recycle();
    }

    // 初始化各个画笔
    private void init() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(borderWidth);
        pgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pgPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textRect = new Rect();
        // The border rectangle is inset by borderWidth on every side from the measured size.
        bgRectf = new RectF(borderWidth, borderWidth, getMeasuredWidth() - borderWidth,
                getMeasuredHeight() - borderWidth);
        progressColor = isStop ? pauseColor : loadingColor;
        initPgBimap();
    }

    private void initPgBimap() {
        // The bitmap is the measured size minus one borderWidth, so 300 by 48 with border 1 gives
        // 299 by 47. The measured size must exceed borderWidth in both directions, or createBitmap
        // throws.
        pgBitmap = Bitmap.createBitmap(getMeasuredWidth() - borderWidth,
                getMeasuredHeight() - borderWidth, Bitmap.Config.ARGB_8888);
        pgCanvas = new Canvas(pgBitmap);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                break;
            // wrap_content arrives as AT_MOST and gets a fixed 24 dp, as does UNSPECIFIED. The
            // width is always taken from the spec.
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                height = DensityUtil.dip2px(context, DEFAULT_HEIGHT_DP);
                break;
            default:
                height = 0;
                break;
        }
        setMeasuredDimension(width, height);
        // The paints, bgRectf and the bitmap are built once, on the first measure, because they
        // need the measured size. A later size change rebuilds bgRectf and the bitmap.
        if (pgBitmap == null) {
            init();
        } else if (pgBitmap.getWidth() != getMeasuredWidth() - borderWidth
                || pgBitmap.getHeight() != getMeasuredHeight() - borderWidth) {
            bgRectf.set(borderWidth, borderWidth, getMeasuredWidth() - borderWidth,
                    getMeasuredHeight() - borderWidth);
            initPgBimap();
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackGround(canvas);
        drawProgress(canvas);
        drawProgressText(canvas);
        drawColorProgressText(canvas);
    }

    // 绘制进度条
    private void drawProgress(Canvas canvas) {
        pgPaint.setColor(progressColor);
        // The fill covers progress / maxProgress of the width: 40 of 100 on 300 px paints the
        // first 120 px of the bitmap.
        float progressWidth = (progress / maxProgress) * getMeasuredWidth();
        pgCanvas.save();
        pgCanvas.clipRect(0, 0, progressWidth, getMeasuredHeight());
        pgCanvas.drawColor(progressColor);
        pgCanvas.restore();
        if (!isStop) {
            // 如果不是stop的状态直接转换
            pgPaint.setXfermode(xfermode);
            pgPaint.setXfermode(null);
        }
        // 这里只会显示已经画过的区域
        bitmapShader = new BitmapShader(pgBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        pgPaint.setShader(bitmapShader);
        canvas.drawRoundRect(bgRectf, radius, radius, pgPaint);
    }

    // 绘制背景条
    private void drawBackGround(Canvas canvas) {
        // The paint has stroke style, so only the outline is drawn, in the current state color.
        bgPaint.setColor(progressColor);
        canvas.drawRoundRect(bgRectf, radius, radius, bgPaint);
    }

    // 绘制进度条的文字--纯色
    @SuppressLint("WrongConstant")
    private void drawProgressText(Canvas canvas) {
        textPaint.setColor(progressColor);
        progressText = getProgressText();
        float textWidth = textPaint.measureText(progressText);
        float textStartX = (getMeasuredWidth() - textWidth) / 2;
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Shifting the baseline by half of descent plus ascent centres the glyphs vertically:
        // ascent -10 and descent 3 give dy 3.5, so on a 48 px view the baseline sits at 27.5.
        float dy = -(fontMetrics.descent + fontMetrics.ascent) / 2;
        float baseline = getMeasuredHeight() / 2 + dy;
        canvas.drawText(progressText, textStartX, baseline, textPaint);
    }

    // 绘制进度条的文字--反色
    @SuppressLint("WrongConstant")
    private void drawColorProgressText(Canvas canvas) {
        // Reuses progressText set by drawProgressText, which onDraw calls first.
        textPaint.setColor(Color.WHITE);
        float textWidth = textPaint.measureText(progressText);
        float textStartX = (getMeasuredWidth() - textWidth) / 2;
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float dy = -(fontMetrics.descent + fontMetrics.ascent) / 2;
        float baseline = getMeasuredHeight() / 2 + dy;
        float progressWidth = (progress / maxProgress) * getMeasuredWidth();

        // The white copy is clipped from the text start to the fill edge, capped just past the
        // text end. Example: on a 300 px view, a 40 px label starts at 130; at 50% the fill edge
        // is 150, so the first 20 px of the label turn white.
        if (progressWidth > textStartX) {
            canvas.save();
            canvas.clipRect(textStartX, 0, Math.min(progressWidth, textWidth * 1.1f + textStartX),
                    getMeasuredHeight());
            canvas.drawText(progressText, textStartX, baseline, textPaint);
            canvas.restore();
        }
    }

    private String getProgressText() {
        String progressText = "";
        // Finish takes priority over pause, which takes priority over the percentage; exactly 100
        // shows no text. The float is concatenated as is, so 42 shows as "42.0%".
        if (isFinish) {
            progressText = "安装";
        } else if (isStop) {
            progressText = "暂停";
        } else {
            if (progress == 100)
                progressText = "";
            else
                progressText = progress + "%";
        }
        return progressText;
    }

    /**
     * <p>
     * 设置进度条进度值
     * </p>
     */
    public void setProgress(float progress) {
        // Ignored while stopped, which includes after setFinish. Values above maxProgress are
        // dropped but still trigger a redraw; negative values are accepted.
        if (!isStop) { // 如果不是stop状态，正常显示下载状态

            if (progress <= maxProgress) {
                this.progress = progress;
            }
            invalidate();
        }
    }

    /**
     * <p>
     * 切换暂停和开始状态
     * </p>
     */
    public void toggle() {
        // Has no effect after setFinish.
        if (isFinish) return;
        setStop(!isStop);
    }

    /**
     * <p>
     * 当前状态
     * </p>
     */
    public boolean isStop() {
        return isStop;
    }

    /**
     * <p>
     * 当前进度
     * </p>
     */
    public float getProgress() {
        return progress;
    }

    /**
     * <p>
     * 设置暂停 或者 重新加载
     * </p>
     */
    public void setStop(boolean stop) {
        isStop = stop;
        // Changes only isStop and the color; isFinish keeps its value. So setStop(false) after
        // setFinish makes setProgress work again while the label keeps the finish text.
        progressColor = isStop ? pauseColor : loadingColor;
        invalidate();
    }

    /**
     * <p>
     * 设置为完成
     * </p>
     */
    public void setFinish() {
        isFinish = true;
        isStop = true;
        progressColor = finishColor;
        invalidate();
    }

    /**
     * <p>
     * 是否完成
     * </p>
     */
    public boolean isFinish() {
        return isFinish;
    }

    /**
     * <p>
     * 重置
     * </p>
     */
    public void reset() {
        isFinish = false;
        isStop = false;
        progressColor = loadingColor;
        // The new bitmap drops the old fill. Progress keeps its value and nothing is invalidated
        // here, so the fill is redrawn up to progress on the next draw. Like initPgBimap, this
        // needs a measured size.
        initPgBimap();
    }


}
