/*
 * One leaderboard row, with its rank, name and points held as text.
 */
package com.bridaro.dailyearn;

public class LeaderEntry {
    final String rank, name, points;

    public LeaderEntry(String rank, String name, String points) {
        this.rank = rank;
        this.name = name;
        this.points = points;
    }
}
