/*
 * Empty class: it declares no preference keys, fields or methods.
 */
package com.zaltavik.analysis.utils.preference;

public class PrefsConstants {
}
