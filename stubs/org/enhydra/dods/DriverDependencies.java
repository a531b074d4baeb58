// Stand-in for the persistence framework that CounterDO was written against: the driver-specific
// environment of a logical database. CounterDO only keeps it, so it holds nothing.
package org.enhydra.dods;

public class DriverDependencies {
}
