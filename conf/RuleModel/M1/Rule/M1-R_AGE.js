var age = OBJECTS.M1.APPLICANT.AGE;
if (age < MINAGE) {
	stop("REJECT", "applicant under age");
} else {
	OBJECTS.M1.DECISION.RESULT = "PASS";
	setResult("SCORE", "" + (age * 2));
	setReturn("DETAIL.AGE", "" + age);
}
