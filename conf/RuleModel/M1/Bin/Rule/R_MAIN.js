callRule("R_AGE", "LEVEL=1");
setResult("CHECKED", "" + OBJECTS.M1.DECISION.RESULT);
