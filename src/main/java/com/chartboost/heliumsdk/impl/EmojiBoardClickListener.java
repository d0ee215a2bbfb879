package com.chartboost.heliumsdk.impl;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the emoji board first, then posts a keyboard refresh. The active controller is fetched
 * after the switch and refreshed only if present.
 */
public class EmojiBoardClickListener extends BaseClickListener {
   @Override
   public void onClick(View v) {
      BoardManager.showBoard(BoardType.BOARD_EMOJI);
      EventBus.getDefault().post(new EventMessage(EventMessage.EventType.KEYBOARD_REFRESH));
      BoardController controller = BoardManager.getActiveController();
      if (controller != null) {
         controller.refresh();
      }

   }
}
