package renlevia.official.myratingview.FirebaseFolder;

import androidx.annotation.Keep;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * One review record as the database stores it: the feedback form's three answers (one or two
 * stars) or the text review (three stars), with the sender's token and the status the screen sets.
 */
@IgnoreExtraProperties
@Keep
public class UpdateReview_1_2 {
    public String optionOne;
    public String optionTwo;
    public String optionOther;
    public String review;
    public String token;
    public String status;

    public UpdateReview_1_2() {
        // Default constructor required for calls to DataSnapshot.getValue(UpdateReview_1_2.class)
    }

    public UpdateReview_1_2(String optionOne, String optionTwo, String optionOther, String token, String status) {
        this.optionOne = optionOne;
        this.optionTwo = optionTwo;
        this.optionOther = optionOther;
        this.token = token;
        this.status = status;
    }

    public UpdateReview_1_2(String review, String token, String status) {
        this.review = review;
        this.token = token;
        this.status = status;
    }
}
