/*
 * Single-method contract mapping an e0_2 and n_2 options to an e0_2.
 */
package app.transform2;

import app.decode.n_2;

import z2.e0_2;

public interface RequestTransformer {
    e0_2 transform(e0_2 imageResource, n_2 options);
}
