package app.decode;

import app.resource.Resource;

import com.bumptech.glide.h_2;

/**
 * A Key2 that maps a Resource to another Resource for a target width and height, given an h_2
 * context.
 */
public interface Transformation extends Key2 {
    Resource transform(h_2 glideContext, Resource resource, int width, int height);
}
