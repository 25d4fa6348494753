/*
 * Connects a CropView to a CropSource and records analytics for each edit. The constructor
 * registers itself with the view and loads state at once, so the source must already be readable.
 * Motion and crop changes are written to the source, tracked with Analytics, and followed by a
 * redraw through the Redrawable callback. Photo motions are stored as numeric direction codes and
 * reported to analytics with a different numbering, which is why three switch mappings sit at the
 * end.
 */
package modules.crop.presenter;

import android.graphics.Bitmap;
import android.graphics.RectF;

import analytics.Analytics;

import com.pritetia.mobile.Utils.AspectRatio;
import com.pritetia.mobile.Utils.PreferenceUtils;

import modules.crop.contract.CropPresenter;
import modules.crop.contract.CropSource;
import modules.crop.contract.CropView;
import modules.crop.view.MotionType;

public class CropPresenterImpl implements CropPresenter {

    private final CropView view;
    private final CropSource source;
    private final Redrawable redrawable;

    public CropPresenterImpl(CropSource source, CropView view, Redrawable redrawable) {
        this.source = source;
        this.view = view;
        this.redrawable = redrawable;
        // The view receives its presenter before any show call in loadState.
        view.setPresenter(this);
        loadState();
    }

    @Override
    public void onMotionChanged(MotionType motionType) {
        // With TimelineCropSource only one change per instance is allowed, so a second motion or
        // crop change on the same source throws.
        source.setDirection(toRouteCode(motionType));
        // A motion always comes with an empty crop, so its event reports that no crop is set.
        sendCropEvent(source.getMediaType(), new RectF(0, 0, 0, 0), motionType);
        redrawable.redraw();
    }

    @Override
    public void onCropChanged(RectF newCrop) {
        source.setCrop(newCrop);
        // A crop always reports NO_MOTION, in line with TimelineCropSource dropping pan-zoom when
        // a crop is set.
        sendCropEvent(source.getMediaType(), newCrop, MotionType.NO_MOTION);
        redrawable.redraw();
    }

    @Override
    public void onRefresh() {
        redrawable.redraw();
    }

    @Override
    public void onTipDismissed() {
        // The stored flag keeps the tip hidden on later photo loads, because loadState shows the
        // tip only while the flag is false.
        PreferenceUtils.putBoolean(view.getContext(), "IS_CROP_TIP_FINISHED_PREFS_KEY", true);
        view.setTipVisible(false);
    }

    public void onFinish() {
        view.finishEditing();
    }

    private void loadState() {
        RectF crop = source.getCrop2();
        AspectRatio ratio = source.getVideoSize();
        Bitmap preview = source.getPreview();

        switch (source.getMediaType()) {
            case VIDEO: {
                view.showVideo(ratio, preview, crop);
                break;
            }
            case PHOTO: {
                // getDirection2 is called only when hasPanZoom is true, because it throws
                // otherwise; a clip without pan-zoom maps to NO_MOTION.
                MotionType motion = source.hasPanZoom() ? toMotion(source.getDirection2()) : MotionType.NO_MOTION;
                view.showPhoto(ratio, preview, motion, crop, source.getClipDuration());
                boolean isPrefsExists = PreferenceUtils.getBoolean(view.getContext(), "IS_CROP_TIP_FINISHED_PREFS_KEY", false);
                // The tip stays visible on each photo load until onTipDismissed stores the flag.
                view.setTipVisible(!isPrefsExists);
                break;
            }
            default:
                throw new IllegalStateException("No such type");
        }
    }

    private static void sendCropEvent(CropSource.MediaType mediaType, RectF newCrop, MotionType motione) {
        // A crop equal to the empty rectangle counts as not set and gives 0; any other crop gives
        // 1.
        boolean isSetUP = !newCrop.equals(new RectF(0, 0, 0, 0));
        switch (mediaType) {
            case PHOTO: {
                // Photo events carry the motion's event code and the crop flag; for example, LEFT
                // with an empty crop tracks CropPhotoApply(7, 0).
                Analytics.track(new Analytics.CropPhotoApply(toEventCode(motione), isSetUP ? 1 : 0));
                break;
            }
            case VIDEO: {
                // Video events carry only the crop flag.
                Analytics.track(new Analytics.CropVideoMove(isSetUP ? 1 : 0));
                break;
            }
            default:
                throw new IllegalStateException("No such type");
        }
    }

    // Maps a pan-zoom direction code stored in the effect to a motion type.
    private static MotionType toMotion(int route) {
        switch (route) {
            case 3:
                return MotionType.LOWER_LEFT_CORNER;
            case 1:
                return MotionType.LOWER_RIGHT_CORNER;
            case 4:
                return MotionType.UPPER_LEFT_CORNER;
            case 2:
                return MotionType.UPPER_RIGHT_CORNER;
            case 6:
                return MotionType.RIGHT;
            case 5:
                return MotionType.LEFT;
            case 7:
                return MotionType.UP;
            case 8:
                return MotionType.DOWN;
            case 10:
                return MotionType.ZOOM_OUT;
            case 9:
                return MotionType.ZOOM_IN;
            default: {
                throw new IllegalStateException("No route for the direction");
            }
        }
    }

    /**
     * The inverse of toMotion: each motion maps to the same code toMotion reads, for example RIGHT
     * to 6 and back. NO_MOTION has no code and throws, so callers must not pass it.
     */
    private static int toRouteCode(MotionType motion) {
        switch (motion) {
            case LOWER_LEFT_CORNER:
                return 3;
            case LOWER_RIGHT_CORNER:
                return 1;
            case UPPER_LEFT_CORNER:
                return 4;
            case UPPER_RIGHT_CORNER:
                return 2;
            case UP:
                return 7;
            case DOWN:
                return 8;
            case LEFT:
                return 5;
            case RIGHT:
                return 6;
            case ZOOM_IN:
                return 9;
            case ZOOM_OUT:
                return 10;
            default: {
                throw new IllegalStateException("No direction for the route");
            }
        }
    }

    // Maps a motion type to the code reported with the analytics event.
    private static int toEventCode(MotionType route) {
        // The event numbers match the route codes for the four corners, but differ for straight
        // and zoom motions: UP is route 7 but event 9, and ZOOM_IN is route 9 but event 5.
        switch (route) {
            case NO_MOTION:
                return 0;
            case LOWER_LEFT_CORNER:
                return 3;
            case LOWER_RIGHT_CORNER:
                return 1;
            case UPPER_RIGHT_CORNER:
                return 2;
            case UPPER_LEFT_CORNER:
                return 4;
            case UP:
                return 9;
            case DOWN:
                return 10;
            case LEFT:
                return 7;
            case RIGHT:
                return 8;
            case ZOOM_IN:
                return 5;
            case ZOOM_OUT:
                return 6;
            default: {
                throw new IllegalStateException("Event direction not found for this motion route");
            }
        }
    }

    /**
     * The presenter calls this after every edit and on onRefresh so the edited result is drawn
     * again.
     */
    public interface Redrawable {
        void redraw();
    }

}
