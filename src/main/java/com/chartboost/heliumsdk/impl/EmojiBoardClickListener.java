/*
 * On a click, shows the emoji board, posts an rd1 KEYBOARD_REFRESH event on the default EventBus,
 * then calls refresh on the active controller, skipping that call when BoardManager returns none.
 */
package com.chartboost.heliumsdk.impl;

import static com.chartboost.heliumsdk.impl.rd1.b.KEYBOARD_REFRESH;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

public class EmojiBoardClickListener extends BaseClickListener {
   @Override
   public void onClick(View v) {
      BoardManager.showBoard(BoardType.BOARD_EMOJI);
      EventBus.getDefault().post(new rd1(KEYBOARD_REFRESH));
      BoardController controller = BoardManager.getActiveController();
      if (controller != null) {
         controller.refresh();
      }

   }
}
