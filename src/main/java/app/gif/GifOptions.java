/*
 * Declares two memory Options keyed by fixed strings: decodeFormat, defaulting to DecodeFormat.c,
 * and disableAnimation, defaulting to false.
 */
package app.gif;

import app.decode.DecodeFormat;
import app.decode.Option;

public abstract class GifOptions {

    public static final Option decodeFormat = Option.memory(
            "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat", DecodeFormat.c);

    /**
     * StreamGifDecoder.handles declines every stream while this is true.
     */
    public static final Option disableAnimation = Option.memory(
            "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", false);
}
