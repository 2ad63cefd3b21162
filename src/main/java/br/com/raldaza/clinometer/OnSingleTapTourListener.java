/*
 * Callback with one method, onTap, that takes no arguments and returns nothing.
 */
package br.com.raldaza.clinometer;

public interface OnSingleTapTourListener {
	public void onTap();
}
