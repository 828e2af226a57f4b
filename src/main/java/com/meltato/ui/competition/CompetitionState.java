/*
 * Models a closed set of competition states. The private constructor means only nested classes can
 * extend it. The nested Disabled state is a stateless singleton.
 */
package com.meltato.ui.competition;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public abstract sealed class CompetitionState {
    public static final int $stable = 0;

    private CompetitionState() {
    }

    @StabilityInferred(parameters = 1)
    public static final class Disabled extends CompetitionState {
        public static final int $stable = 0;
        public static final Disabled INSTANCE = new Disabled();

        private Disabled() {
        }

        /**
         * Every Disabled instance compares equal, even one other than INSTANCE. hashCode returns a
         * fixed constant so that it agrees with this equality.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Disabled)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 646028240;
        }

        @Override
        public String toString() {
            return "Disabled";
        }
    }
}
