/*
 * Three string constants, each equal to its own field name, so any lookup that uses one as a class
 * name or preference key uses that literal text.
 */
package com.up.ads.uff3f.__;

/**
 * Constants of the older ad SDK, lost with its core; only those that com.peldetro.channel.Util and
 * the privacy notice screen (the key of its stored text, which takes its own name) read.
 * The two analysis-SDK class names that Util probes name no class of this build (neither SDK is
 * carried), so each takes its field's own name and the probe answers false.
 */
public class __ {
    public static final String ︴﹏ = "︴﹏";
    public static final String ︴﹍ = "︴﹍";
    public static final String ＿＿ = "＿＿";
}
