/*
 * Class with no fields or methods; it declares nothing beyond its name.
 */
package com.valsaro.xdian.team.placeholder;

public class TeamPlaceholder {
}
