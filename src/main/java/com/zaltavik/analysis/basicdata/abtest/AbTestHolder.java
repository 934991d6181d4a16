/*
 * Empty package-private class with no members or behavior.
 */
package com.zaltavik.analysis.basicdata.abtest;

class AbTestHolder {
}
