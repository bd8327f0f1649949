/*
 * Helpers over string arrays and lists: joining with a separator, removing duplicates, copying,
 * and comparing two lists by membership. Two of them, filterDuplicate and removeDuplicate, change
 * the list passed in, so callers must pass modifiable lists.
 */
package mobi.zenvatia.huenotification.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StringUtils {

    /**
     * join list dataArray string to single string, each item in dataArray will split by separator.
     *
     * @param separator splitor, example a#b#c separator is '#'
     * @param dataArray data need to join
     * @return joined string
     */
    public static String join(String separator, String[] dataArray){
        // Null entries are skipped, but whether a separator follows depends on the index, so a
        // null last entry leaves a trailing separator: with "#", [a, null] gives "a#" and [a,
        // null, b] gives "a#b".
        if(dataArray.length > 0){
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < dataArray.length; i++) {
                String data = dataArray[i];
                if(data != null){
                    if(i != dataArray.length - 1){
                        sb.append(data);
                        sb.append(separator);
                    } else {
                        sb.append(data);
                    }
                }
            }

            return sb.toString();

        }
        return "";
    }

    public static List<String> filterDuplicate(List<String> list){
        if(list == null || list.isEmpty()){
            return list;
        }

        // Rebuilds the list in place from a HashSet, so the order afterwards follows the set's
        // iteration, not the original order.
        Set<String> temp = new HashSet<>();
        temp.addAll(list);

        list.clear();
        list.addAll(temp);

        return list;
    }

    public static ArrayList<String> convertArray(List<String> list) {
        if(list == null || list.isEmpty()){
            // Returns null, not an empty list, for null or empty input; otherwise returns a new
            // ArrayList copy.
            return null;
        }
        ArrayList<String> temp = new ArrayList<>();
        temp.addAll(list);
        return temp;
    }

    public static List<String> removeDuplicate(List<String> sources, List<String> deletes){
        if(deletes == null || deletes.isEmpty() || sources == null || sources.isEmpty()){
            return sources;
        }

        for(String data : deletes){
            if(sources.contains(data)){
                // List.remove(Object) drops only the first match, so sources [a, a] with deletes
                // [a] leaves [a]; the sources list itself is modified.
                sources.remove(data);
            }
        }

        return sources;
    }

    public static List<String> getDuplicate(List<String> sources, List<String> filters){
        List<String> results = new ArrayList<>();
        if(filters == null || filters.isEmpty()){
            return results;
        }

        // Keeps the order and repeats of sources, so sources [a, b, a] with filters [a] gives [a,
        // a].
        for (String data: sources){
            if(filters.contains(data)){
                results.add(data);
            }
        }

        return results;
    }

    public static boolean isContainDuplicateString(List<String> sources, List<String> filters){
        if(filters == null || filters.isEmpty() || sources == null || sources.isEmpty()){
            return false;
        }

        for(String data: filters){
            if(sources.contains(data)){
                return true;
            }
        }
        return false;
    }
}
