/*
 * Stand-in for RotateLoading (com.victor.loading.rotate), which no registry serves. Written from the
 * app's callers (Preview_Chat, Preview_Chat_Reservado): inflated from a layout, then start(),
 * stop() and isStart().
 */
package com.victor.loading.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Two white arcs turning round the view's centre while started; nothing is drawn while stopped. */
public class RotateLoading extends View {

    private static final float PASSO_GRAUS = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arco = new RectF();
    private boolean iniciado;
    private float angulo;

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void start() {
        iniciado = true;
        invalidate();
    }

    public void stop() {
        iniciado = false;
        invalidate();
    }

    public boolean isStart() {
        return iniciado;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!iniciado) {
            return;
        }
        float meio = paint.getStrokeWidth() / 2;
        arco.set(meio, meio, getWidth() - meio, getHeight() - meio);
        canvas.drawArc(arco, angulo, 90, false, paint);
        canvas.drawArc(arco, angulo + 180, 90, false, paint);
        angulo = (angulo + PASSO_GRAUS) % 360;
        postInvalidateOnAnimation();
    }
}
