/*
 * Adapts image data for the platform ImageDecoder, with kind fixing the input type: 0 takes a
 * ByteBuffer and any other kind an InputStream. a turns the input into an ImageDecoder.Source and
 * hands it, with the two size arguments and options, to the static m2.c_2.c. b answers whether the
 * input is an animated WebP, using the parser list held in source.
 */
package app.render;

import a3.h_2;

import android.graphics.ImageDecoder;

import app.device2.ResultUtils;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import v0.z_2;

import app.decode.f_2;
import app.decode.n_2;
import app.decode.p_2;

import z2.e0_2;

public final class DecoderAdapter implements p_2 {

    public final int kind;
    public final m2.c_2 source;

    public DecoderAdapter(m2.c_2 localData, int kind) {
        this.kind = kind;
        this.source = localData;
    }

    @Override
    public final e0_2 a(Object data, int sample, int width, n_2 options) throws IOException {
        int kind0 = this.kind;
        m2.c_2 localData = this.source;
        switch (kind0) {
            case 0: {
                ImageDecoder.Source imageSource = ImageDecoder.createSource((ByteBuffer) data);
                // getClass() throws NullPointerException when source is null, even though the call
                // below is static and does not use the instance.
                localData.getClass();
                return m2.c_2.c(imageSource, sample, width, options);
            }
            default: {
                // The stream is first passed through r3.b_2.b, and that result becomes the decoder
                // source.
                ImageDecoder.Source imageSource = ImageDecoder.createSource(r3.b_2.b((InputStream) data));
                localData.getClass();
                return m2.c_2.c(imageSource, sample, width, options);
            }
        }
    }

    @Override
    public final boolean b(Object data, n_2 options) throws IOException {
        ImageHeaderParser$ImageType result2;
        boolean z = true;
        int kind0 = this.kind;
        m2.c_2 localData = this.source;
        switch (kind0) {
            case 0: {
                ImageHeaderParser$ImageType type;
                ByteBuffer buffer = (ByteBuffer) data;
                List parsers = (List) localData.b;
                // A null buffer is typed UNKNOWN and so answers false.
                if(buffer == null) {
                    type = ImageHeaderParser$ImageType.UNKNOWN;
                } else {
                    z_2 reader = new z_2(buffer);
                    int index = 0;
                    type = ImageHeaderParser$ImageType.UNKNOWN;
                    int size = parsers.size();
                    // Parsers are tried in list order and the first non-UNKNOWN answer wins, e.g.
                    // with [p1, p2], if p1 reports JPEG then p2 is never asked and the answer is
                    // false; an empty list leaves UNKNOWN.
                    while(true) {
                        if(index >= size) {
                            break;
                        }
                        type = reader.h(((f_2)parsers.get(index)));
                        if(type != ImageHeaderParser$ImageType.UNKNOWN) {
                            break;
                        }

                        ++index;
                    }
                }

                // True only for ANIMATED_WEBP; a static WebP or any other type gives false.
                return z = type != ImageHeaderParser$ImageType.ANIMATED_WEBP ? false : true;
            }
            default: {
                // Stream inputs are typed by ResultUtils.getImageType with source's c and b
                // fields, and the same ANIMATED_WEBP test decides the answer.
                result2 = ResultUtils.getImageType((h_2) localData.c, (InputStream)data, (List)localData.b);
                return z = result2 != ImageHeaderParser$ImageType.ANIMATED_WEBP ? false : true;
            }
        }
    }
}
