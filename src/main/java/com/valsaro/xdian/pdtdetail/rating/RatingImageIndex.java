/*
 * Builds an ordered list of image URLs from ratings of type "rate" that have images, plus a map
 * from each URL to its rating. An image viewer can then page through all pictures and find the
 * rating behind any page. Ratings are appended with addRatings, which skips ones already indexed.
 */
package com.valsaro.xdian.pdtdetail.rating;

import com.valsaro.xdian.pdtdetail.model.RatingInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RatingImageIndex {

    private HashMap<String, RatingInfo> imageMap = new HashMap<>();
    private List<String> imageUrls = new ArrayList<>();
    private List<RatingInfo> ratingsWithImages = new ArrayList<>();

    public void addRatings(List<RatingInfo> ratings) {
        if (ratings != null) {
            for (RatingInfo ratingInfo : ratings) {
                // Ratings already indexed, as found by List.contains, are skipped so repeated
                // loads do not add the same images twice.
                if (!ratingsWithImages.contains(ratingInfo) && "rate".equals(ratingInfo.mDataType) && ratingInfo.mImages != null && !ratingInfo.mImages.isEmpty()) {
                    imageUrls.addAll(ratingInfo.mImages);
                    for (String url : ratingInfo.mImages) {
                        imageMap.put(url, ratingInfo);
                    }
                    ratingsWithImages.add(ratingInfo);
                }
            }
        }
    }

    public RatingInfo getRatingByImage(String imageUrl) {
        return imageMap.get(imageUrl);
    }

    public RatingInfo getRatingByIndex(int index) {
        // Returns null for an index at or past the end, e.g. index 3 when there are 3 URLs.
        if (index <= imageUrls.size() - 1) {
            return getRatingByImage(imageUrls.get(index));
        }

        return null;
    }

    public int indexOfImage(String imageUrl) {
        return imageUrls.indexOf(imageUrl);
    }

    /**
     * Returns the live list, so later addRatings calls grow what any holder of it sees.
     */
    public List<String> getImageUrls() {
        return imageUrls;
    }

    public int getImageCount() {
        return imageUrls.size();
    }
}
