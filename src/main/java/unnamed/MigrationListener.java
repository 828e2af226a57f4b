/*
 * Implementers handle MigrationState; the default MigrationEvent overload unwraps a
 * WrappedMigrationEvent and ignores every other event type.
 */
package unnamed;

public interface MigrationListener {
   void onPostMigrate(MigrationState migrationEvent);

   default void onPostMigrate(MigrationEvent migrationEvent) {
      migrationEvent.getClass();
      if (migrationEvent instanceof WrappedMigrationEvent) {
         this.onPostMigrate(((WrappedMigrationEvent)migrationEvent).unwrap());
      }

   }
}
