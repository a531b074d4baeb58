/*
 * Starts DODS from counters.conf and walks counters through their life. Each of the two new
 * counters is saved and printed, then both are found again by handle. One is incremented and
 * saved, the other is deleted, and the program prints what finding the deleted handle and a
 * non-numeric handle give.
 */
package example;

import java.math.BigDecimal;

import org.enhydra.dods.DODS;
import org.enhydra.shark.utilities.dods.data.CounterDO;

/** Starts the framework from the shipped settings, then creates, finds, changes and deletes counters. */
public class CounterExample {
    public static void main(String[] args) throws Exception {
        DODS.startup("counters.conf");

        CounterDO visits = create("visits", 1);
        CounterDO downloads = create("downloads", 10);

        CounterDO found = CounterDO.createExisting(visits.get_Handle());
        print("found", found);
        print("found", CounterDO.createExisting(downloads.get_Handle()));

        // visits starts at 1, so this stores 2. After the save, print shows version 1, since
        // CounterDOTest expects a save to move version 0 to 1.
        found.setThe_number(found.getThe_number().add(BigDecimal.ONE));
        found.save();
        print("changed", found);

        String deleted = downloads.get_Handle();
        CounterDO.createExisting(deleted).delete();
        System.out.println("after the delete, " + deleted + " finds " + CounterDO.createExisting(deleted));

        System.out.println("the handle 'no-number' finds " + CounterDO.createExisting("no-number"));
    }

    private static CounterDO create(String name, int number) throws Exception {
        CounterDO counter = CounterDO.createVirgin();
        counter.setName(name);
        counter.setThe_number(BigDecimal.valueOf(number));
        counter.save();
        print("created", counter);
        return counter;
    }

    private static void print(String what, CounterDO counter) throws Exception {
        System.out.println(what + " oid " + counter.get_OId() + ": " + counter.getName() + " = "
            + counter.getThe_number() + ", version " + counter.get_Version());
    }
}
