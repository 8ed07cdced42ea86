package com.elbelio.hscs.focus.rip.rest.enums;

/**
 * This class HostModeOption.
 */
public enum HostModeOption {
    /** Host mode option. */
    MINUS_ONE(-1),
    /** Host mode option is TWO. */
    TWO(2),
    /** Host mode option is SIX. */
    SIX(6),
    /** Host mode option is SEVEN. */
    SEVEN(7),
    /** Host mode option is TWELVE. */
    TWELVE(12),
    /** Host mode option is THIRTEEN. */
    THIRTEEN(13),
    /** Host mode option is FOURTEEN. */
    FOURTEEN(14),
    /** Host mode option is FIFTEEN. */
    FIFTEEN(15),
    /** Host mode option is TWENTY_TWO. */
    TWENTY_TWO(22),
    /** Host mode option is TWENTY_THREE. */
    TWENTY_THREE(23),
    /** Host mode option is TWENTY_FIVE. */
    TWENTY_FIVE(25),
    /** Host mode option is THIRTY_THREE. */
    THIRTY_THREE(33),
    /** Host mode option is THIRTY_NINE. */
    THIRTY_NINE(39),
    /** Host mode option is FORTY. */
    FORTY(40),
    /** Host mode option is FORTY_ONE. */
    FORTY_ONE(41),
    /** Host mode option is FORTY_TWO. */
    FORTY_TWO(42),
    /** Host mode option is FORTY_THREE. */
    FORTY_THREE(43),
    /** Host mode option is FORTY_EIGHT. */
    FORTY_EIGHT(48),
    /** Host mode option is FORTY_NINE. */
    FORTY_NINE(49),
    /** Host mode option is FIFTY. */
    FIFTY(50),
    /** Host mode option is FIFTY_ONE. */
    FIFTY_ONE(51),
    /** Host mode option is FIFTY_TWO. */
    FIFTY_TWO(52),
    /** Host mode option is FIFTY_FOUR. */
    FIFTY_FOUR(54),
    /** Host mode option is FIFTY_SEVEN. */
    FIFTY_SEVEN(57),
    /** Host mode option is SIXTY. */
    SIXTY(60),
    /** Host mode option is SIXTY_THREE. */
    SIXTY_THREE(63),
    /** Host mode option is SIXTY_FIVE. */
    SIXTY_FIVE(65),
    /** Host mode option is SIXTY_SEVEN. */
    SIXTY_SEVEN(67),
    /** Host mode option is SIXTY_EIGHT. */
    SIXTY_EIGHT(68),
    /** Host mode option is SIXTY_NINE. */
    SIXTY_NINE(69),
    /** Host mode option is SEVENTY_ONE. */
    SEVENTY_ONE(71),
    /** Host mode option is SEVENTY_TWO. */
    SEVENTY_TWO(72),
    /** Host mode option is SEVENTY_THREE. */
    SEVENTY_THREE(73),
    /** Host mode option is SEVENTY_EIGHT. */
    SEVENTY_EIGHT(78),
    /** Host mode option is EIGHTY. */
    EIGHTY(80),
    /** Host mode option is EIGHTY_ONE. */
    EIGHTY_ONE(81),
    /** Host mode option is EIGHTY_TWO. */
    EIGHTY_TWO(82),
    /** Host mode option is EIGHTY_THREE. */
    EIGHTY_THREE(83);

    /** hostModeOption. */
    private Integer hostModeOption;

    /** This method is used to get the hostModeOption.
     * @return hostModeOption host mode option
     */
    public Integer getHostModeOption() {
        // Returns the number given at construction, e.g. 22 for TWENTY_TWO; MINUS_ONE carries -1
        // and the numbers are not contiguous, so ordinal() cannot stand in for this value.
        return hostModeOption;
    }

    /** This method is used to set the hostModeOption.
     * @param hostModeOption host mode option
     */
    public void setHostModeOption(final Integer hostModeOption) {
        // Enum constants are shared JVM-wide, so this replaces the number for every caller holding
        // the constant; a null passed here will fail any caller that unboxes it.
        this.hostModeOption = hostModeOption;
    }

    private HostModeOption(final Integer hostModeOption) {
        this.hostModeOption = hostModeOption;
    }

};
