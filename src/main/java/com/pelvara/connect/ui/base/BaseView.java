/*
 * Marker interface with no methods, used as the bound for BasePresenter's view type.
 */
package com.pelvara.connect.ui.base;

public interface BaseView {
}
