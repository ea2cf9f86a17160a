/*
 * Serializable holder for the options of a dialog: gravity, a free-form type string, title, body,
 * button text and a flag for popping the back stack on dismiss. Every field is a String, int or
 * boolean, so instances serialize without extra handling.
 */
package com.pelvara.connect.model;

import android.view.Gravity;

import java.io.Serializable;

public class DialogSetting implements Serializable {

  private int gravity;
  private String dialogType;
  private String dialogTitle;
  private String dialogContent;
  private String dialogButtonContent;
  private boolean isPopBackStackOnDismiss;

  /**
   * Starts centered with the pop flag off; the strings stay null until set.
   */
  public DialogSetting() {
    gravity = Gravity.CENTER;
    isPopBackStackOnDismiss = false;
  }

  public String getDialogButtonContent() {
    return dialogButtonContent;
  }

  public String getDialogContent() {
    return dialogContent;
  }

  public String getDialogTitle() {
    return dialogTitle;
  }

  public String getDialogType() {
    return dialogType;
  }

  public int getGravity() {
    return gravity;
  }

  public boolean isPopBackStackOnDismiss() {
    return isPopBackStackOnDismiss;
  }

  public void setDialogButtonContent(String dialogButtonContent) {
    this.dialogButtonContent = dialogButtonContent;
  }

  public void setDialogContent(String dialogContent) {
    this.dialogContent = dialogContent;
  }

  public void setDialogTitle(String dialogTitle) {
    this.dialogTitle = dialogTitle;
  }

  public void setDialogType(String dialogType) {
    this.dialogType = dialogType;
  }

  public void setGravity(int gravity) {
    this.gravity = gravity;
  }

  /**
   * The parameter name differs from the field, so the assignment needs no this prefix.
   */
  public void setPopBackStackOnDismiss(boolean popBackStackOnDismiss) {
    isPopBackStackOnDismiss = popBackStackOnDismiss;
  }
}
