/*
 * Sticker that plays a video file in a loop within its time range. The constructor forces
 * FFMPEG_IMPL for decoding and parsing, opens the stream, decodes the first frame into an ARGB
 * bitmap sized to the video, and centres the bounds on the origin. Each draw maps the current time
 * into the video's duration and keeps the held frame if it still covers that time. Otherwise it
 * reads the next frame or seeks. The bitmap is refreshed only when the frame's timestamp has
 * changed.
 */
package views.stickerview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pritetia.mobile.ClientAPI.ClientAPI;
import com.pritetia.mobile.Media.BitmapVideoHelper;
import com.pritetia.mobile.Media.StreamExtractor;
import com.pritetia.mobile.Policies.DecoderPolicy;
import com.pritetia.mobile.Policies.ParserPolicy;
import com.pritetia.mobile.ProcInt.IDataVideo;
import com.pritetia.mobile.ProcInt.IStreamVideo;
import com.pritetia.mobile.res.R;

public class VideoSticker extends Sticker {

    private final String path;
    private final Rect bounds;

    private IStreamVideo stream;
    private Bitmap frame;
    private IDataVideo currentFrame;
    private final float minTouchSide;

    private long lastFrameTime;

    public VideoSticker(Resources resources, String path) {
        this.path = path;

        DecoderPolicy.SetExclusiveImplementation("FFMPEG_IMPL");
        ParserPolicy.SetExclusiveImplementation("FFMPEG_IMPL");

        IStreamVideo video = StreamExtractor.getVideo(ClientAPI.OpenSource(path));

        int width = video.GetFormatCodec().GetWidth();
        int height = video.GetFormatCodec().GetHeight();

        frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        stream = video;
        currentFrame = stream.Read();
        BitmapVideoHelper.FillBitmapByVideo(frame, currentFrame);
        lastFrameTime = currentFrame.GetTimeStamp();

        // Centred on the local origin, so the rotation and scale from Transformable pivot on the
        // middle of the video.
        bounds = new Rect(-width / 2, -height / 2, width / 2, height / 2);

        minTouchSide = resources.getDimension(R.dimen.sticker_pane_min_sticker_touch_area_side);
    }

    public String getPath() {
        return path;
    }

    @Override
    public RectF getBoundingRect() {
        return new RectF(bounds);
    }

    @Override
    protected float getMinTouchSide() {
        return minTouchSide;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!getTimeRange().contains(getCurrentTime())) {
            return;
        }

        // Time is measured from the range start and wrapped by the stream duration: with start
        // 1000, current 7500 and duration 3000, the offset 6500 wraps to 500. A zero duration
        // would make the long modulo throw ArithmeticException.
        long timeAfterSegmentStart = getCurrentTime() - getTimeRange().getStart();
        long timeLoopedInterval = timeAfterSegmentStart % stream.GetDuration();

        long curFrameStart = currentFrame.GetTimeStamp();
        long curFrameDuration = currentFrame.GetDuration();

        // Текущий фрейм находится где-то впереди или текущий закончился
        if (timeLoopedInterval < curFrameStart) {
            // The target lies before the held frame, as after a loop wrap, so reading forward
            // cannot reach it; seek first, then read.
            stream.RequestSeek(timeLoopedInterval, null);
            stream.DoSeek();

            // Each frame is released before its reference is replaced.
            currentFrame.release();
            currentFrame = stream.Read();
        } else if (timeLoopedInterval >= curFrameStart + curFrameDuration) {
            // The target lies past the held frame, so the next sequential frame is tried before
            // falling back to a seek.
            IDataVideo video = stream.Read();

            if (timeLoopedInterval < video.GetTimeStamp() + video.GetDuration()) {
                currentFrame.release();
                currentFrame = video;
            } else {
                // произошел хардсик
                video.release();
                // Even the next frame ends before the target, so it is released unused and a seek
                // takes over.
                stream.RequestSeek(timeLoopedInterval, null);
                stream.DoSeek();

                currentFrame.release();
                currentFrame = stream.Read();
            }
        }

        drawFrame(canvas);
    }

    private void drawFrame(Canvas canvas) {
        // The timestamp check avoids re-filling the bitmap on redraws that keep the same frame.
        if (currentFrame.GetTimeStamp() != lastFrameTime) {
            BitmapVideoHelper.FillBitmapByVideo(frame, currentFrame);
            lastFrameTime = currentFrame.GetTimeStamp();
        }

        // Drawing at the top-left of the bounds centres the bitmap on the local origin.
        canvas.drawBitmap(frame, bounds.left, bounds.top, null);
    }

}
