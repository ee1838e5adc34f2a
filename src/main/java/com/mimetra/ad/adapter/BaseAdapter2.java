package com.mimetra.ad.adapter;

/**
 * Abstract adapter implementation
 *
 */
public abstract class BaseAdapter2 implements CoreAdapter {
}
