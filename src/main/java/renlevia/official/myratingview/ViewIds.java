package renlevia.official.myratingview;

/**
 * The views of the rating screen (layout rating_one_screen). Option three's field is the one
 * EditText its box shows, read both as optionThreeLabel and as the screen's optionThreeInput.
 */
public final class ViewIds {

    public static final int panelRating = R.id.rating_panel_feedback_form;
    public static final int panelReview = R.id.rating_panel_review;
    public static final int panelFeedback = R.id.rating_panel_follow_up;

    public static final int ratingStar1 = R.id.rating_star_1;
    public static final int ratingStar2 = R.id.rating_star_2;
    public static final int ratingStar3 = R.id.rating_star_3;
    public static final int ratingStar4 = R.id.rating_star_4;
    public static final int ratingStar5 = R.id.rating_star_5;

    public static final int optionOneBox = R.id.rating_option_one_box;
    public static final int optionOneInput = R.id.rating_option_one_input;
    public static final int optionTwoBox = R.id.rating_option_two_box;
    public static final int helpButton = R.id.rating_help_button;
    public static final int optionThreeBox = R.id.rating_option_three_box;
    public static final int optionThreeLabel = R.id.rating_option_three_input;
    public static final int optionFourBox = R.id.rating_option_four_box;
    public static final int optionFourInput = R.id.rating_option_four_input;
    public static final int submitButton = R.id.rating_submit_button;

    public static final int reviewInput = R.id.rating_review_input;
    public static final int sendButton = R.id.rating_send_button;

    public static final int primeButton = R.id.rating_prime_button;
    public static final int altButton = R.id.rating_alt_button;
}
