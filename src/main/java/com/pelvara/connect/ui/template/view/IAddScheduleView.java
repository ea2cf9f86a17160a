/*
 * Marker view contract for adding a schedule, with no callbacks beyond BaseView.
 */
package com.pelvara.connect.ui.template.view;

import com.pelvara.connect.ui.base.BaseView;

public interface IAddScheduleView extends BaseView {
}
