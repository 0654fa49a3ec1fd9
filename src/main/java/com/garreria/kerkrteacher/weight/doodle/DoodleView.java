/*
 * Keeps every stroke in drawing order and paints them all on each draw. One touch gesture makes
 * one stroke: DOWN asks DoodleManager for a paint of the current type, MOVE adds points, and UP
 * sends the stroke. Points are drawn in pixels but sent as fractions of the view's size. A
 * received stroke is scaled back by this view's own size, so the two sides may differ in size.
 * init must run before touches count or data arrives, and end unhooks the view.
 */
package com.garreria.kerkrteacher.weight.doodle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.constant.RTSTunType;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent layer over the shared photo of a live session. While clicks are on, a finger draws
 * a stroke in the current paint, and each finished stroke goes to the other side on the session's
 * TCP tunnel as {"yhc":"path","type":1,"color":"#FFFF00","size":5,"points":[x,y,...]}, the points
 * as fractions of the view's width and height. Strokes and {"yhc":"clear"} received from the other
 * side come in through DoodleManager.handleData; other data is left to the session's screen.
 */
public class DoodleView extends View {

    /**
     * Which way strokes go; the sessions here draw and receive both ways.
     */
    public enum DoodleMode {
        BOTH
    }

    /**
     * The stroke in progress is also in this list, so it draws while the finger moves.
     * currentPoints holds its x and y fractions, alternating, for sending.
     */
    private final List<DoodlePaint> strokes = new ArrayList<>();
    private DoodlePaint current;
    private List<Float> currentPoints;
    private String sessionId;
    private String account;
    /**
     * Defaults to 0. Until setPaintType picks a registered type no stroke is made, yet touches are
     * still consumed.
     */
    private int paintType;
    private int paintColor = Color.YELLOW;
    private float paintSize = 5;
    private float offsetX;
    private float offsetY;
    private boolean click;

    public DoodleView(Context context) {
        super(context);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Joins the view to the session. The layer stays transparent so the photo under it shows,
     * whatever bgColor is.
     */
    public void init(String sessionId, String account, DoodleMode mode, int bgColor, Context context) {
        this.sessionId = sessionId;
        this.account = account;
        DoodleManager.getInstance().attach(sessionId, this);
    }

    public void setPaintSize(int size) {
        paintSize = size;
    }

    public void setPaintColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read.
        paintColor = Color.parseColor(color);
    }

    public void setPaintType(int type) {
        paintType = type;
    }

    /**
     * Where the view's top left corner lies on the screen; touches are taken from their raw screen
     * position less this offset.
     */
    public void setPaintOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    /**
     * With clicks off the view takes no touches, so they reach the view under it.
     */
    public void setClick(boolean click) {
        this.click = click;
    }

    public void clear() {
        strokes.clear();
        // Only this side is cleared and nothing is sent. Nulling current stops the stroke under
        // the finger from taking more points or being sent.
        current = null;
        invalidate();
    }

    public void onResume() {
        invalidate();
    }

    /**
     * Leaves the session: received data no longer reaches this view.
     */
    public void end() {
        if (sessionId != null) {
            DoodleManager.getInstance().detach(sessionId, this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!click || sessionId == null) {
            // Returning false on DOWN means the rest of that gesture never reaches this view.
            return false;
        }
        // The raw screen position less the offset. With the view's corner at (0, 200), a touch at
        // raw y 450 lands at y 250.
        float x = event.getRawX() - offsetX;
        float y = event.getRawY() - offsetY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = newStroke(paintType, paintColor, paintSize);
                currentPoints = new ArrayList<>();
                addPoint(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                addPoint(x, y);
                break;
            case MotionEvent.ACTION_UP:
                addPoint(x, y);
                sendStroke();
                current = null;
                break;
            // Other actions, such as a second finger going down, change nothing.
            default:
                break;
        }
        return true;
    }

    private DoodlePaint newStroke(int type, int color, float size) {
        DoodlePaint paint = DoodleManager.getInstance().createPaint(type);
        if (paint != null) {
            paint.setColor(color);
            paint.setSize(size);
            strokes.add(paint);
        }
        return paint;
    }

    private void addPoint(float x, float y) {
        if (current == null) {
            return;
        }
        current.addPoint(x, y);
        // With a width of 1080 px, x 540 is sent as 0.5. Math.max keeps a view not yet laid out
        // from dividing by zero.
        currentPoints.add(x / Math.max(getWidth(), 1));
        currentPoints.add(y / Math.max(getHeight(), 1));
        invalidate();
    }

    private void sendStroke() {
        if (current == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("yhc", "path")
                    .put("type", paintType)
                    .put("color", String.format("#%06X", paintColor & 0xFFFFFF))
                    .put("size", paintSize)
                    .put("points", new JSONArray(currentPoints));
            byte[] bytes = json.toString().getBytes("UTF-8");
            // Sent on the session's TCP tunnel from this account. On any failure the stroke stays
            // drawn here and only the stack trace is printed.
            RTSManager.getInstance().sendData(new RTSTunData(sessionId, RTSTunType.TCP, account, bytes, bytes.length));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a stroke or a clear that came from the other side.
     */
    void onReceive(String data) {
        try {
            JSONObject json = new JSONObject(data);
            String kind = json.optString("yhc");
            if ("clear".equals(kind)) {
                clear();
            } else if ("path".equals(kind)) {
                DoodlePaint paint = newStroke(json.getInt("type"), Color.parseColor(json.getString("color")),
                        (float) json.getDouble("size"));
                JSONArray points = json.getJSONArray("points");
                // Points come in x,y pairs, and a lone last value is ignored. An unregistered type
                // leaves paint null, so no points are added. A received stroke is never sent back.
                for (int i = 0; paint != null && i + 1 < points.length(); i += 2) {
                    // For example, 0.5 on a 720 px wide view gives x 360.
                    paint.addPoint((float) points.getDouble(i) * getWidth(), (float) points.getDouble(i + 1) * getHeight());
                }
                invalidate();
            }
        } catch (Exception e) {
            // not doodle data
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Strokes are painted in list order, so later ones cover earlier ones.
        for (DoodlePaint stroke : strokes) {
            stroke.draw(canvas);
        }
    }
}
