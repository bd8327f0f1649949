/*
 * Orders LightLocation values by ascending x using Double.compare, placing nulls after all
 * non-null values; two nulls compare equal.
 */
package mobi.zenvatia.huenotification.huemanager.utils;

import java.util.Comparator;

import mobi.zenvatia.huenotification.huemanager.datas.LightLocation;

public class LocationComparator implements Comparator<LightLocation> {

    @Override
    public int compare(LightLocation lhs, LightLocation rhs) {
        if(lhs == null) return rhs == null ? 0 : 1;
        if(rhs == null) return -1;
        return Double.compare(lhs.getX(), rhs.getX());
    }

}
