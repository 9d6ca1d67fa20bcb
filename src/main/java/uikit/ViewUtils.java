package uikit;

import android.media.ExifInterface;

import java.io.IOException;

/** View helpers of the survey screen. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** The rotation a photo's EXIF orientation asks for, in degrees; 0 without a file or a tag. */
    public static float getImageRotation(String filePath) {
        if (filePath == null) {
            return 0f;
        }
        try {
            switch (new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90f;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180f;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270f;
                default:
                    return 0f;
            }
        } catch (IOException e) {
            return 0f;
        }
    }
}
