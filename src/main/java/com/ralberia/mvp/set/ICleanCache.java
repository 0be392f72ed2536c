/*
 * Single callback the cache dialog calls once the user confirms clearing.
 */
package com.ralberia.mvp.set;

public interface ICleanCache {
    void cleanCache();
}
