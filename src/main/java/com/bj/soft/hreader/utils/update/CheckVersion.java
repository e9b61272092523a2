/*
 * Serializable container whose single field hd holds a Version.
 */
package com.bj.soft.hreader.utils.update;

import java.io.Serializable;

public class CheckVersion implements Serializable {
    public Version hd;
}
