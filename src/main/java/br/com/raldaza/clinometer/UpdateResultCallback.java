/*
 * Callback that receives four strings in one call: compass, res1, incline and res2.
 */
package br.com.raldaza.clinometer;

public interface UpdateResultCallback {
	public void updateResult(String compass, String res1, String incline, String res2);
}
