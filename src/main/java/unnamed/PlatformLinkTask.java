/*
 * Runnable that asks the owning menu's app to open WordHuntMIDlet.linkUrl through platformRequest,
 * printing any exception.
 */
package unnamed;

import main.WordHuntMIDlet;

class PlatformLinkTask implements Runnable {
   final MenuScreen owner;

   PlatformLinkTask(MenuScreen owner) {
      this.owner = owner;
   }

   public void run() {
      try {
         this.owner.app.platformRequest(WordHuntMIDlet.linkUrl);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
