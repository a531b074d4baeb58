// Stand-in for the persistence framework that CounterDO was written against: the framework's own
// XML settings, read from the file that the "DodsConf" setting names (none where it is absent).
package org.enhydra.dods;

import org.enhydra.xml.XMLConfig;

public class Common {
    public static XMLConfig getDodsConf() {
        return new XMLConfig(DODS.getConfig().getString("DodsConf", null));
    }
}
