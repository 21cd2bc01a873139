title:PT SDK
gamepad:0
touch:0
